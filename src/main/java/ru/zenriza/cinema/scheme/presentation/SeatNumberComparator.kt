/*
 * Orders ticket list items by their row value.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.scheme.presentation.ticket.TicketListItem

internal object SeatNumberComparator : Comparator<TicketListItem> {

    override fun compare(a: TicketListItem, b: TicketListItem): Int {
        val rowA = a.row
        val rowB = b.row

        val numericA = rowA.toIntOrNull()
        val numericB = rowB.toIntOrNull()

        // Numeric rows compare by value, anything else as text
        if (numericA != null && numericB != null) {
            // Rows "2" and "10" are both numeric, so they compare as 2 < 10.
            return numericA.compareTo(numericB)
        }

        // If either row is not numeric, the text comparison is used, so "10" comes before "A" and
        // "10" also comes before "9".
        return rowA.compareTo(rowB)
    }
}
