/*
 * Records showOrderStatus with AddToEndSingleStrategy, matching DetailedView, so a reattached
 * sheet receives only the last status.
 */
package ru.zenriza.cinema.ticket.detailed.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import ru.zenriza.cinema.menu.CommandViewState
import ru.zenriza.cinema.order.adapter.model.TicketStatus

class DetailedViewState : CommandViewState<DetailedView>(), DetailedView {

    override fun showOrderStatus(status: TicketStatus) =
        command("showOrderStatus", AddToEndSingleStrategy::class.java) { it.showOrderStatus(status) }
}
