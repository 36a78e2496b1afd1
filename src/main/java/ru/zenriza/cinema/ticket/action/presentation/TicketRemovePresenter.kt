package ru.zenriza.cinema.ticket.action.presentation

import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.presentation.view.display.ErrorHandler

@InjectViewState
class TicketRemovePresenter : TicketActionPresenter(), ErrorHandler {

    override val screen
        get() = AnalyticsEvents.Screen.REMOVE_ORDER
    override val errorMapper
        get() = errorHandler

    /**
     * Unlike refund, no screen tracking happens on attach.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showInitial()
    }

    override fun performOrderAction(id: String, token: String) {
        viewState.showLoading()

        subscribe(
            actionService.postRemove(id, token)
                .a(TimeUnit.SECONDS)
                .a(
                    {
                        // Only success is logged as an event here. Failures go through handleError
                        // alone.
                        analytics.logEventWithParams("удаление заказа")
                        viewState.showSuccess()
                    },
                    { e ->
                        handleError(e, AnalyticsEvents.UserActionNames.CONFIRM_REMOVE_ORDER)
                        viewState.showError(mapError(e))
                    }
                )
        )
    }
}
