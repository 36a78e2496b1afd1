/*
 * Opens the ticket type selector dialog for a seat, marking the given type id as the current
 * choice.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.scheme.presentation.tickettype.TicketTypeItem
import ru.zenriza.cinema.scheme.presentation.tickettype.TicketTypeSelectorFragment
import ru.zenriza.cinema.scheme.presentation.tickettype.TicketTypeViewModel

internal class TicketTypeDialogOpener(private val fragment: SchemeFragment) : (SeatViewModel, String?) -> Unit {

    override fun invoke(seat: SeatViewModel, ticketTypeId: String?) {
        // Seats without ticket types open no dialog at all.
        if (seat.ticketTypes.isNotEmpty()) {
            // Only the item whose id equals ticketTypeId is flagged as selected, so a null id
            // leaves every item unselected.
            val type = TicketTypeViewModel(
                    row = seat.row,
                    place = (seat.place)?.toInt() ?: 0,
                    ticketTypes = seat.ticketTypes.map { TicketTypeItem(it.id, it.title, it.price, it.id == ticketTypeId) }
            )
            val dialog = TicketTypeSelectorFragment.newInstance(type, seat, isEditTicketType = true)
            dialog.safeShow(fragment.childFragmentManager, "ticketTypeDialogTag")
        }
    }
}
