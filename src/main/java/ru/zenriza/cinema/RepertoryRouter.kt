/*
 * Routes navigation from the repertory screen. Release cards and the featured screen are pushed
 * through the supplied AppRouter under a string key. The city selector and search are shown as
 * fragments on the calling fragment's FragmentManager, and a seance is opened by starting an
 * activity named by a class string. The methods that use fragmentManager do nothing when the
 * fragment has none.
 */
package ru.zenriza.cinema

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.city.presentation.CitySelectorFragment
import ru.zenriza.cinema.city.presentation.EmptyStateParcelable
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.featured.presentation.FeaturedCinemaModel
import ru.zenriza.cinema.featured.presentation.FeaturedFragment
import ru.zenriza.cinema.featured.presentation.FeaturedParams
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardModel
import ru.zenriza.cinema.repertory.RepertoryNavigator
import ru.zenriza.cinema.search.presentation.PresenterModel as SearchPresenterModel
import ru.zenriza.cinema.search.presentation.SearchFragment
import ru.zenriza.cinema.search.presentation.SearchResumeMarker
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.City
import ru.zenriza.cinema.shared.viewmodel.ReleaseViewModel

class RepertoryRouter : RepertoryNavigator {
    override fun openCinemaRepertory(
        fragment: Fragment,
        viewModel: ReleaseViewModel,
        releaseId: String,
        city: City,
        router: AppRouter,
        analyticsScreenInfo: AnalyticsScreenInfo
    ) {
        // Builds the card from an existing ReleaseViewModel plus a model holding releaseId and the
        // city's id; no other city field is kept, and the fragment parameter is not used.
        router.navigateTo(
            "release_card",
            ReleaseCardFragment.Factory.newInstance(
                viewModel,
                ReleaseCardModel(releaseId, city.id),
                analyticsScreenInfo
            )
        )
    }

    /**
     * Shows the city selector with the current city, MAIN as the analytics screen and "repertory"
     * as its last argument; it uses the same "CinemaSelector" tag as the selector shown by
     * SplashRouter.
     */
    override fun showMovieCard(fragment: Fragment, city: City) {
        fragment.fragmentManager?.let { fragmentManager ->
            CitySelectorFragment.Companion.newInstance(
                EmptyStateParcelable(),
                ru.zenriza.cinema.city.presentation.PresenterModel(
                    city,
                    AnalyticsEvents.Screen.MAIN
                ),
                "repertory"
            ).safeShow(fragmentManager, "CinemaSelector")
        }
    }

    override fun openMovieDetails(
        fragment: Fragment,
        city: City,
        releaseId: String,
        router: AppRouter,
        analyticsScreenInfo: AnalyticsScreenInfo
    ) {
        // Unlike openCinemaRepertory, this builds the card from the city id and releaseId alone,
        // with no view model, passing false for both flags.
        router.navigateTo(
            "release_card",
            ReleaseCardFragment.Factory.newInstance(
                city.id,
                releaseId,
                false,
                false,
                analyticsScreenInfo
            )
        )
    }

    override fun openRepertory(
        fragment: Fragment,
        seanceId: String,
        city: City,
        analyticsScreenInfo: AnalyticsScreenInfo
    ) {
        // The target is named by a class string through ComponentName. If no such component
        // exists, startActivity throws ActivityNotFoundException. city is not used here.
        val intent = Intent()
        intent.component = ComponentName(fragment.context!!, "ru.zenriza.cinema.Payment")
        val bundle = Bundle()
        bundle.putString("seance_id", seanceId)
        bundle.putString("SELECTED_SCREEN", "scheme")
        // These string extras are collected in a Bundle and merged by putExtras next to the
        // analytics_screen_info extra set below; their keys differ, so the order of the two steps
        // does not change the result.
        bundle.putString("SELECTED_ACTIVITY", "ru.zenriza.cinema.Payment")
        intent.putExtra(
            "analytics_screen_info",
            analyticsScreenInfo
        )
        intent.putExtras(bundle)
        fragment.startActivity(intent)
    }

    override fun openCinemaInfo(
        fragment: Fragment,
        cinema: Cinema,
        city: City,
        router: AppRouter,
        analyticsScreenInfo: AnalyticsScreenInfo
    ) {
        // LocalDate.now() sets the featured date to the device's current date at the moment of
        // navigation, not to any date chosen on screen.
        router.navigateTo(
            "featured",
            FeaturedFragment.newInstance(
                FeaturedParams(LocalDate.now(), cinema),
                FeaturedCinemaModel(city, cinema.id),
                analyticsScreenInfo
            )
        )
    }

    override fun openMovieForResult(
        fragment: Fragment,
        city: City,
        analyticsScreenInfo: AnalyticsScreenInfo,
        requestCode: Int
    ) {
        // The search fragment gets fragment and the caller's requestCode as its target, so it can
        // report back to the screen that opened it. Nothing is shown if fragment has no
        // FragmentManager.
        fragment.fragmentManager?.let {
            val modal = SearchFragment()
            modal.arguments = Bundle().apply {
                putParcelable("viewModel", SearchResumeMarker())
                putParcelable("presenterModel", SearchPresenterModel(city))
                putParcelable("analytics_screen_info", analyticsScreenInfo)
            }
            modal.setTargetFragment(fragment, requestCode)
            modal.safeShow(it, "Search screen")
        }
    }
}
