/*
 * Lets a parent fragment learn which ticket type was picked for a seat, or that picking was
 * cancelled.
 */
package ru.zenriza.cinema.scheme.presentation.tickettype

import ru.zenriza.cinema.scheme.presentation.SeatViewModel

interface TicketTypeListener {

    fun onTicketTypeSelected(ticketTypeId: String?, seatViewModel: SeatViewModel)

    fun onTicketTypeSelectorCancelled(seatViewModel: SeatViewModel)
}
