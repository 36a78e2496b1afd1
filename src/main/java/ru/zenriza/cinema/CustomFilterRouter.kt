package ru.zenriza.cinema

import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment
import ru.zenriza.cinema.shared.model.entity.City

/**
 * Opens a release of a custom tab (art, VIP/IMAX): its card, pushed onto the tab's own router. The tab passes the
 * release id as the title.
 */
class CustomFilterRouter : ru.zenriza.cinema.custom_filter.presentation.CustomFilterRouter {
    override fun openFilter(
        fragment: Fragment,
        city: City,
        title: String,
        isVip: Boolean,
        isImax: Boolean,
        rightBtnVisible: Boolean,
        router: AppRouter
    ) {
        router.navigateTo(
            "release_card",
            ReleaseCardFragment.Factory.newInstance(
                city.id, title, false, false, AnalyticsScreenInfo(AnalyticsEvents.Screen.CUSTOM_TAB_RELEASES)
            )
        )
    }
}
