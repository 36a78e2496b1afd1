package ru.zenriza.cinema.ticket.action.presentation

import javax.inject.Inject
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.ErrorHandler
import ru.zenriza.cinema.error.model.handler.DefaultErrorHandler
import ru.zenriza.cinema.g.strategy.BasePresenter2
import ru.zenriza.cinema.ticket.action.model.TicketActionService

/**
 * Shared base for refund and remove. Subclasses decide which request performOrderAction sends. The
 * injected fields are unset until TicketActionDialog.onCreate injects this presenter.
 */
abstract class TicketActionPresenter : BasePresenter2<TicketActionView>(), ErrorHandler {

    abstract fun performOrderAction(id: String, token: String)

    override fun handleError(error: Throwable, action: AnalyticsEvents.UserActionNames) =
        super.handleError(error, action)

    @Inject
    lateinit var presenterModel: TicketActionPresenterModel

    @Inject
    lateinit var actionService: TicketActionService

    @Inject
    lateinit var errorHandler: DefaultErrorHandler

    @Inject
    lateinit var analytics: AnalyticsEvents

    override val isAttached
        get() = true

    /**
     * Errors are reported through the analytics object.
     */
    override val errorNotifier
        get() = analytics
}
