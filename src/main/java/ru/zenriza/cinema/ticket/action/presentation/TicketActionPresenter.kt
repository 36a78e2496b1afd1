/*
 * Shared base for the ticket action presenters. The dialog's component fills the injected fields,
 * and subclasses implement performOrderAction using actionService.
 */
package ru.zenriza.cinema.ticket.action.presentation

import javax.inject.Inject
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.ErrorHandler
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler as ErrorMapper
import ru.zenriza.cinema.g.strategy.BasePresenter
import ru.zenriza.cinema.ticket.action.model.TicketActionService

abstract class TicketActionPresenter : BasePresenter<TicketActionView>(), ErrorHandler, ErrorHandlingPresenter {

    abstract fun performOrderAction(id: String, token: String)

    /**
     * Both supertypes declare handleError, so the ErrorHandlingPresenter default is chosen
     * explicitly.
     */
    override fun handleError(error: Throwable, action: AnalyticsEvents.UserAction) =
        super<ErrorHandlingPresenter>.handleError(error, action)

    @Inject
    lateinit var presenterModel: TicketActionPresenterModel

    @Inject
    lateinit var actionService: TicketActionService

    @Inject
    override lateinit var errorHandler: ErrorMapper

    @Inject
    override lateinit var analytics: AnalyticsEvents

    /**
     * Always reports that it is attached, whatever the view.
     */
    override fun isAttached() = true

    /**
     * Errors are reported through the analytics object.
     */
    override fun getErrorNotifier() = analytics
}
