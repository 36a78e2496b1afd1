/*
 * Moxy presenter for seance feedback whose collaborators are all field-injected. Two nested Rx
 * actions act as callbacks for sending feedback. The success action tells the view the feedback
 * went out and logs an analytics event. The error action passes the error to handleError, tagged
 * with the SEND_SEANCE_FEEDBACK user action, then tells the view. The ErrorHandlingPresenter
 * overrides supply the analytics object, screen and error handler for that handling.
 */
package ru.zenriza.cinema.payment.presentation

import javax.inject.Inject
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.DeviceIdSource
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.payment.model.FeedbackService
import ru.zenriza.cinema.shared.model.entity.Sale
import rx.functions.Action0
import rx.functions.Action1

@InjectViewState
class FeedbackPresenter : MvpPresenter<FeedBackView>(), ErrorHandlingPresenter  {

    class FeedbackSentAction(private val presenter: FeedbackPresenter) : Action0 {

        override fun call() {
            presenter.viewState.onFeedBackSent()
            // Logs only after the view has been notified, through the companion's static helper.
            trackSeanceRating(presenter)
        }
    }

    class FeedbackSendErrorAction<T>(private val presenter: FeedbackPresenter) : Action1<Throwable> {
        override fun call(error: Throwable) {
            // The error is handled before the view hears of the failure.
            presenter.handleError(error, AnalyticsEvents.UserAction.SEND_SEANCE_FEEDBACK)
            presenter.viewState.onFeedBackSendError()
        }
    }

    companion object {

        @JvmStatic
        fun trackSeanceRating(presenter: FeedbackPresenter) {
            // The event is logged under this fixed label with no extra values.
            val params = "оценка сеанса"
            presenter.analytics.logEventWithParams(params)
        }
    }


    @field:Inject
    lateinit var sale: Sale

    @field:Inject
    lateinit var feedbackService: FeedbackService

    /**
     * These are lateinit, so reading any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    @field:Inject
    override lateinit var analytics: AnalyticsEvents

    @field:Inject
    lateinit var userSession: DeviceIdSource

    @field:Inject
    override lateinit var errorHandler: ru.zenriza.cinema.error.domain.handler.ErrorHandler

    override fun getErrorNotifier(): AnalyticsEvents {
        return analytics
    }

    override fun getErrorView(): AnalyticsEvents.Screen {
        return AnalyticsEvents.Screen.SEANCE_FEEDBACK
    }

    override fun getErrorMapper(): ru.zenriza.cinema.error.domain.handler.ErrorHandler {
        return errorHandler
    }

    /**
     * Always returns true, so any check made through this interface treats the presenter as
     * attached.
     */
    override fun isAttached(): Boolean {
        return true
    }
}
