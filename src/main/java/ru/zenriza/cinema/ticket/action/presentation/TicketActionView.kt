package ru.zenriza.cinema.ticket.action.presentation

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The steps of a refund or removal replace each other, so a reattached dialog shows the latest.
 */
interface TicketActionView : MvpView {

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "state")
    fun showInitial()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "state")
    fun showLoading()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "state")
    fun showSuccess()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "state")
    fun showError(exception: Any?)
}
