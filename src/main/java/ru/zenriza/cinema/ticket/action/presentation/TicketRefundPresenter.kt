/*
 * Refund presenter. The first attached view gets the initial state, and the refund screen is
 * tracked. performOrderAction shows loading, posts the refund, and reports success or failure both
 * to the view and to analytics.
 */
package ru.zenriza.cinema.ticket.action.presentation

import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter

@InjectViewState
class TicketRefundPresenter : TicketActionPresenter(), ErrorHandlingPresenter {

    override fun getErrorView() = AnalyticsEvents.Screen.REFUND_ORDER
    override fun getErrorMapper() = errorHandler

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showInitial()

        analytics.trackScreen(AnalyticsEvents.Screen.REFUND_ORDER)
    }

    override fun performOrderAction(id: String, token: String) {
        viewState.showLoading()

        // If no result arrives within 30 seconds, the request fails through the error branch like
        // any other error.
        actionService.postRefund(id, token)
            .timeout(30, TimeUnit.SECONDS)
            .subscribe(
                {
                    analytics.trackRefundResult(AnalyticsEvents.PayResult.SUCCESS)
                    viewState.showSuccess()
                },
                { error ->
                    handleError(error, AnalyticsEvents.UserAction.CONFIRM_REFUND_ORDER)
                    // The error is handled first and then shown in mapped form. The failed result
                    // is recorded last.
                    viewState.showError(mapError(error))
                    analytics.trackRefundResult(AnalyticsEvents.PayResult.FAILED)
                }
            ).add()
    }
}
