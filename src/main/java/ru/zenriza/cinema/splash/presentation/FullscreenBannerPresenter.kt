package ru.zenriza.cinema.splash.presentation

import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.ErrorHandler
import ru.zenriza.cinema.core.model.entity.FullscreenBanner
import ru.zenriza.cinema.error.domain.handler.ErrorHandler2
import ru.zenriza.cinema.error.presentation.view.base.FatalError
import ru.zenriza.cinema.g.strategy.BasePresenter2
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class FullscreenBannerPresenter : BasePresenter2<SplashScreenView>(),
        ErrorHandler, FatalError {

    /**
     * Must be assigned before the first view attaches; reading it earlier throws.
     */
    lateinit var fullscreenBanner: FullscreenBanner

    override lateinit var analytics: AnalyticsEvents

    override lateinit var errorHandler: ErrorHandler2

    override val errorView: AnalyticsEvents.Screen
        get() = AnalyticsEvents.Screen.FULLSCREEN_BANNER

    override fun onFirstViewAttach() {
        analytics.trackScreen(AnalyticsEvents.Screen.FULLSCREEN_BANNER)

        // Closes the banner once its display time has elapsed
        val subscription = Observable.a(fullscreenBanner.durationSeconds.toLong(), TimeUnit.SECONDS)
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .subscribe({
                    showContent()
                }, {
                    // After reporting the error, the banner is still skipped, so a failed timer
                    // moves past it.
                    showErrorScreen(it)

                    skipBanner()
                })

        subscribe(subscription)
    }

    fun skipBanner() {
        // These state codes must match what the view's showState handles.
        viewState.showState(1001)
    }

    fun openBanner() {
        viewState.showState(1003)
    }

    fun showContent() {
        viewState.showState(1000)
    }

    override fun errorData(error: Throwable): Any? = null

    /**
     * Every error counts as handled here, and errorData supplies no payload.
     */
    override fun isErrorHandled(): Boolean = true
}
