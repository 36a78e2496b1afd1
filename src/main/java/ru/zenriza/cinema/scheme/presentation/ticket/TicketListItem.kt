/*
 * Holds one ticket row; when parentSeatId is set, it names the seat whose model a delete reports.
 */
package ru.zenriza.cinema.scheme.presentation.ticket

import ru.zenriza.cinema.scheme.presentation.SeatViewModel

internal data class TicketListItem(
    val seatId: String,
    val parentSeatId: String?,
    val row: String,
    val seat: Int,
    val typeId: String?,
    val typeTitle: String?,
    val price: Long,
    val color: Int,
    val seatViewModel: SeatViewModel
)
