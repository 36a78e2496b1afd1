/*
 * Supplies a TicketAdapter wired to open the type dialog and to deselect seats.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.scheme.presentation.ticket.TicketAdapter

internal class TicketTypeDialogProvider(private val fragment: SchemeFragment) : () -> TicketAdapter {

    override fun invoke() = TicketAdapter(TicketTypeDialogOpener(fragment), SeatSelectionHandler(fragment))
}
