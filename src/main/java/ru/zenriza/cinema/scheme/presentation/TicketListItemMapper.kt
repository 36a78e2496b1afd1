/*
 * Turns a seat into a ticket list row, resolving the title and price of its selected ticket type.
 */
package ru.zenriza.cinema.scheme.presentation

import android.graphics.Color
import ru.zenriza.cinema.scheme.presentation.ticket.TicketListItem

internal object TicketListItemMapper : (SeatViewModel) -> TicketListItem {

    override fun invoke(seat: SeatViewModel): TicketListItem = toTicketListItem(seat)

    private fun toTicketListItem(seat: SeatViewModel): TicketListItem {
        val selectedTicketTypeId = seat.selectedTicketTypeId
        val selectedTicketType = seat.ticketTypes.firstOrNull { it.id == selectedTicketTypeId }
        val selectedTicketTypeTitle = selectedTicketType?.title
        // The selected type's price is used only when an id is set and matches one of the seat's
        // types; in every other case the seat's own price is used.
        val primaryPrice = if (selectedTicketTypeId != null) {
            selectedTicketType?.price ?: seat.price
        } else {
            seat.price
        }
        // A null place becomes seat 0, and a color string that Color.parseColor cannot parse
        // throws here.
        return TicketListItem(
            seatId = seat.id,
            parentSeatId = seat.parentId,
            row = seat.row,
            seat = (seat.place)?.toInt() ?: 0,
            typeId = seat.selectedTicketTypeId,
            typeTitle = selectedTicketTypeTitle,
            price = primaryPrice,
            color = Color.parseColor(seat.color),
            seatViewModel = seat
        )
    }
}
