package ru.zenriza.cinema.repertory.presentation.news

import moxy.InjectViewState
import ru.zenriza.cinema.g.strategy.BasePresenter
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.model.handler.EmptyErrorHandler
import ru.zenriza.cinema.error.ui.presenter.display.ErrorHandler
import ru.zenriza.cinema.repertory.model.NewsService
import rx.e_2

@InjectViewState
class AllNewsPresenter :
        ErrorHandler,
        BasePresenter<AllNewsViewModel, AllNewsView>() {

    /**
     * These lateinit fields must be set before onFirstViewAttach or loadArticles run; reading one
     * unset throws UninitializedPropertyAccessException.
     */
    lateinit var newsService: NewsService
    lateinit var presenterModel: AllNewsPresenterModel
    lateinit var analytics: AnalyticsEvents
    lateinit var errorHandler: EmptyErrorHandler

    override fun analyticsEvents(): AnalyticsEvents = analytics

    override fun screen(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.NEWS

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Tracks the NEWS screen once, on the first attach, not on later reattaches.
        analytics.trackScreen(AnalyticsEvents.Screen.NEWS)
    }

    override fun getErrorMapper(): EmptyErrorHandler =
            errorHandler

    /**
     * cinemaId goes through as held, so it may be null.
     */
    override fun loadArticles(): e_2<AllNewsViewModel> =
            newsService
                    .getArticles(presenterModel.cityId, presenterModel.cinemaId)
                    .c(ArticlesToViewModelMapper)
}
