/*
 * Opens the release card in a separate ReleaseContainerActivity from search, with request code
 * 1002 for both entry points. The two methods differ only in whether a message is also passed on.
 */
package ru.zenriza.cinema

import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.release.card.presentation.ReleaseContainerActivity
import ru.zenriza.cinema.search.SearchNavigator
import ru.zenriza.cinema.shared.model.entity.City

class SearchRouter: SearchNavigator {
    override fun openSearchByQuery(
        fragment: Fragment,
        city: City,
        releaseId: String,
        router: AppRouter,
        analyticsScreenInfo: AnalyticsScreenInfo
    ) {
        // The AppRouter is not used: the card always opens as a new activity with the
        // "release_card" key, and the result comes back under 1002.
        fragment.startActivityForResult(
            ReleaseContainerActivity.Companion.createIntent(
                fragment.context!!,
                city.id,
                releaseId,
                "release_card",
                analyticsScreenInfo
            ), 1002
        )
    }

    override fun openSearchResults(
        fragment: Fragment,
        city: City,
        releaseId: String,
        message: String?,
        analyticsScreenInfo: AnalyticsScreenInfo
    ) {
        fragment.startActivityForResult(
            ReleaseContainerActivity.createIntent(
                fragment.context!!,
                city.id,
                releaseId,
                "release_card",
                analyticsScreenInfo,
                message
            ), 1002
        )
    }
}
