/*
 * Runs a release search for one city and passes results to the view through the ContentPresenter
 * base. Each updateQuery stores the text and starts a reload. createSource then calls the service
 * with the city id and the current query, and maps the response. The lateinit service,
 * presenterModel, analytics and errorHandler must be set before the first view attaches.
 */
package ru.zenriza.cinema.search.presentation

import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.AnalyticsEvents.Screen
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.search.model.SearchResponse
import ru.zenriza.cinema.search.model.SearchService
import rx.Observable
import rx.functions.Func1

@InjectViewState
class SearchPresenter : ContentPresenter<SearchResultViewModel, SearchView>(), ErrorHandlingPresenter {

    lateinit var service: SearchService

    lateinit var presenterModel: PresenterModel

    override lateinit var analytics: AnalyticsEvents

    override lateinit var errorHandler: ErrorHandler

    override fun getErrorNotifier() = analytics
    override fun getErrorView() = Screen.SEARCH

    private var query: String = ""

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analytics.trackScreen(Screen.SEARCH)
    }

    /**
     * Throws if presenterModel.release is null, so a city must be supplied before any load.
     */
    override fun createSource(): Observable<SearchResultViewModel> = service
            .searchByReleaseTitle(presenterModel.release!!.id.toInt(), query)
            .map(SearchResultMapper)

    /**
     * The query is assigned before loadContent because createSource reads this field.
     */
    fun updateQuery(query: String) {
        this.query = query
        loadContent()
    }

    private object SearchResultMapper : Func1<SearchResponse, SearchResultViewModel?> {
        override fun call(searchResponse: SearchResponse): SearchResultViewModel? {
            // An empty releases list maps to null rather than to an empty view model.
            return if (searchResponse.releases.isNotEmpty()) SearchResultViewModel(searchResponse.releases) else null
        }
    }
}
