/*
 * Declares two calls that open search for a query in a given city. Both take the calling fragment
 * and an analytics source; the first also takes a router, and the second takes an optional title.
 */
package ru.zenriza.cinema.search

import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.shared.model.entity.City

interface SearchNavigator {

    fun openSearchByQuery(
            fragment: Fragment,
            cityFrom: City,
            query: String,
            router: AppRouter,
            source: AnalyticsScreenInfo
    )

    fun openSearchResults(
            fragment: Fragment,
            cityFrom: City,
            query: String,
            title: String?,
            source: AnalyticsScreenInfo
    )
}
