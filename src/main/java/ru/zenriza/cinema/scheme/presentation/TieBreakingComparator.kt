/*
 * Wraps a comparator and breaks its ties by seat number.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.scheme.presentation.ticket.TicketListItem

class TieBreakingComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        val primaryResult = comparator.compare(a, b)

        return if (primaryResult != 0) {
            primaryResult
        } else {
            // The casts throw for any element that is not a TicketListItem; for equal rows, seats
            // 3 and 7 give a negative result.
            val seatA = (a as TicketListItem).seat
            val seatB = (b as TicketListItem).seat

            compareValues(seatA, seatB)
        }
    }
}
