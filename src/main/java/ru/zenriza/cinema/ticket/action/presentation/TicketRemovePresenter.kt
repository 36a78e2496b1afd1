/*
 * Remove presenter that follows the refund flow, with three differences. It tracks no screen on
 * attach, logs a named event on success, and records no separate failed result.
 */
package ru.zenriza.cinema.ticket.action.presentation

import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter

@InjectViewState
class TicketRemovePresenter : TicketActionPresenter(), ErrorHandlingPresenter {

    override fun getErrorView() = AnalyticsEvents.Screen.REMOVE_ORDER
    override fun getErrorMapper() = errorHandler

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showInitial()
    }

    override fun performOrderAction(id: String, token: String) {
        viewState.showLoading()

        // The subscription is handed to addSubscription. If 30 seconds pass without a response,
        // the error branch runs.
        addSubscription(
            actionService.postRemove(id, token)
                .timeout(30, TimeUnit.SECONDS)
                .subscribe(
                    {
                        analytics.logEventWithParams("удаление заказа")
                        viewState.showSuccess()
                    },
                    { e ->
                        handleError(e, AnalyticsEvents.UserAction.CONFIRM_REMOVE_ORDER)
                        // Shown only after handleError has processed the failure for
                        // CONFIRM_REMOVE_ORDER.
                        viewState.showError(mapError(e))
                    }
                )
        )
    }
}
