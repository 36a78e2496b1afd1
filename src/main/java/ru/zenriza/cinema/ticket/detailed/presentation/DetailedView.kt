/*
 * The order sheet's view has one command; AddToEndSingleStrategy keeps only its latest call for a
 * reattached view.
 */
package ru.zenriza.cinema.ticket.detailed.presentation

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenriza.cinema.order.adapter.model.TicketStatus

interface DetailedView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOrderStatus(status: TicketStatus)
}
