/*
 * Loads news articles for a city and an optional cinema and turns them into AllNewsViewModel.
 * load() overrides the LoadingPresenter hook by returning the Observable from loadArticles(). That
 * Observable asks newsService for articles using the ids in presenterModel, then maps them with
 * ArticlesToViewModelMapper. The screen view is tracked once, when the first view attaches.
 */
package ru.zenriza.cinema.repertory.presentation.news

import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.repertory.model.NewsService
import ru.zenriza.cinema.repertory.presentation.LoadingPresenter
import rx.Observable

@InjectViewState
class AllNewsPresenter :
        LoadingPresenter<AllNewsView, AllNewsViewModel>() {

    /**
     * These lateinit properties must be assigned from outside before load(). Reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var newsService: NewsService
    lateinit var presenterModel: AllNewsPresenterModel
    override lateinit var analytics: AnalyticsEvents
    override lateinit var errorHandler: ErrorHandler

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.NEWS

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analytics.trackScreen(AnalyticsEvents.Screen.NEWS)
    }

    override fun load() = loadArticles()

    fun loadArticles(): Observable<AllNewsViewModel> =
            newsService
                    .getArticles(presenterModel.cityId, presenterModel.cinemaId)
                    .map(ArticlesToViewModelMapper)
}
