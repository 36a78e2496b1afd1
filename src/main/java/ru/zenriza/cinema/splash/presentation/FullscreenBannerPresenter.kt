/*
 * Drives the fullscreen banner screen. On first view attach it records a screen view, then starts
 * a timer for the banner's duration and passes the timer's subscription to addSubscription. When
 * the timer ends, it asks the view to close the banner, passing a code that says how the banner
 * ended: timer expiry sends 1000. A timer error shows the error screen and then sends 1001, and
 * openBanner sends 1003.
 */
package ru.zenriza.cinema.splash.presentation

import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.ErrorHandler
import ru.zenriza.cinema.core.model.entity.FullscreenBanner
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler as ErrorHandler2
import ru.zenriza.cinema.g.strategy.BasePresenter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class FullscreenBannerPresenter : BasePresenter<SplashScreenView>(),
        ErrorHandler, ErrorHandlingPresenter {

    /**
     * Must be set before onFirstViewAttach runs; otherwise reading durationSeconds throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fullscreenBanner: FullscreenBanner

    override lateinit var analytics: AnalyticsEvents

    override lateinit var errorHandler: ErrorHandler2

    override fun getErrorView(): AnalyticsEvents.Screen
        = AnalyticsEvents.Screen.FULLSCREEN_BANNER

    override fun onFirstViewAttach() {
        analytics.trackScreen(AnalyticsEvents.Screen.FULLSCREEN_BANNER)

        // Closes the banner once its display time has elapsed
        val subscription = Observable.timer(fullscreenBanner.durationSeconds.toLong(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showContent()
                }, {
                    // The error screen is shown first, and then the banner is closed with the skip
                    // code.
                    showErrorScreen(it)

                    skipBanner()
                })

        addSubscription(subscription)
    }

    fun skipBanner() {
        // These state codes must match what the view's closeFullscreenBanner handles.
        viewState.closeFullscreenBanner(1001)
    }

    fun openBanner() {
        viewState.closeFullscreenBanner(1003)
    }

    fun showContent() {
        viewState.closeFullscreenBanner(1000)
    }

    fun errorData(error: Throwable): Any? = null

    override fun isAttached(): Boolean = true
}
