/*
 * Handles navigation from the menu and keeps no state. Profile settings are shown in the given
 * fragment's child fragment manager, and the phone pipeline activity is started for a result.
 * News, promo and cinema info screens are pushed onto the supplied AppRouter under fixed keys.
 * Each method builds its presenter model from its arguments at call time.
 */
package ru.zenriza.cinema

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.code.presentation.PhoneViewModel
import ru.zenriza.cinema.code.presentation.PipelineActivity
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.CinemaInfoPresenterModel
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.menu.MenuNavigator
import ru.zenriza.cinema.profile.setting.presentation.ProfileSettingsFragment
import ru.zenriza.cinema.profile.setting.presentation.ProfileSettingsPresenterModel
import ru.zenriza.cinema.repertory.presentation.info.CinemaInfoFragment
import ru.zenriza.cinema.repertory.presentation.news.AllNewsFragment
import ru.zenriza.cinema.repertory.presentation.news.AllNewsPresenterModel
import ru.zenriza.cinema.repertory.presentation.promo.AllPromoFragment
import ru.zenriza.cinema.repertory.presentation.promo.AllPromoPresenterModel
import ru.zenriza.cinema.shared.viewmodel.CardHolderInfo

class MenuNavigatorImpl : MenuNavigator {
    /**
     * Because the child fragment manager is used, the settings screen belongs to the passed
     * fragment, and the tag "profile_settings" identifies it there.
     */
    override fun openFragmentWithParams(fragment: Fragment, userInfo: CardHolderInfo) {
        settingsModel(userInfo).let {
            ProfileSettingsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("presenterModel", it)
                }
            }.safeShow(fragment.childFragmentManager, "profile_settings")
        }
    }

    /**
     * Copies the four card holder fields in constructor order: name, birthday, email, phone.
     */
    private fun settingsModel(userInfo: CardHolderInfo) = ProfileSettingsPresenterModel(
            userInfo.name,
            userInfo.birthday,
            userInfo.email,
            userInfo.phone
    )

    override fun openFragment(fragment: Fragment) {
        // fragment.context!! throws NullPointerException when the fragment is detached. The result
        // comes back to this fragment with request code 1000.
        PipelineActivity.createIntent(fragment.context!!, PhoneViewModel(), false).let {
            fragment.startActivityForResult(it, 1000)
        }
    }

    override fun openSession(router: AppRouter, cityId: Long, cinemaId: Long?) {
        // Despite the method name, this opens the all-news list. cinemaId may be null and is
        // passed on unchanged.
        AllNewsFragment.create(AllNewsPresenterModel(
                cityId,
                AnalyticsEvents.Screen.MENU,
                cinemaId)).let {
            router.navigateTo("all_news", it)
        }
    }

    override fun selectSession(router: AppRouter, cityId: Long, cinemaId: Long?) {
        // Despite the method name, this opens the promo list, with the same arguments as the news
        // screen.
        AllPromoPresenterModel(cityId, AnalyticsEvents.Screen.MENU, cinemaId).let {
            router.navigateTo("all_promo", AllPromoFragment.newInstance(it))
        }
    }

    override fun openSessionDetails(router: AppRouter, presenterModel: CinemaInfoPresenterModel) {
        // The presenter model is passed through as received, under the key "cinema_info".
        router.navigateTo("cinema_info", CinemaInfoFragment.newInstance(presenterModel))
    }
}
