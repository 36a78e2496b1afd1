/*
 * Buffers TicketActionView commands for Moxy. All four commands use the "state" tag and
 * AddToEndSingleTagStrategy, matching the annotations on TicketActionView. Changing the tag on
 * only one side stops that step from replacing the others.
 */
package ru.zenriza.cinema.ticket.action.presentation

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import ru.zenriza.cinema.menu.CommandViewState

class TicketActionViewState : CommandViewState<TicketActionView>(), TicketActionView {

    override fun showInitial() = command("state", AddToEndSingleTagStrategy::class.java) { it.showInitial() }

    override fun showLoading() = command("state", AddToEndSingleTagStrategy::class.java) { it.showLoading() }

    override fun showSuccess() = command("state", AddToEndSingleTagStrategy::class.java) { it.showSuccess() }

    override fun showError(exception: Any?) =
        command("state", AddToEndSingleTagStrategy::class.java) { it.showError(exception) }
}
