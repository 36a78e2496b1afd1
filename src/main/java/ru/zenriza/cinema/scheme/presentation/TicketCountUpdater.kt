/*
 * Pushes a ticket count and a list-toggle click handler into a TicketCountView.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.widget.TicketCountView

internal class TicketCountUpdater(
        private val fragment: SchemeFragment,
        private val ticketCount: Int) : (TicketCountView) -> Unit {

    override fun invoke(view: TicketCountView) {
        view.apply {
            onTicketClickListener = TicketCountClickHandler(fragment)
            // The qualified label is needed because both the view and this updater have a property
            // named ticketCount.
            this.ticketCount = this@TicketCountUpdater.ticketCount
        }
    }
}
