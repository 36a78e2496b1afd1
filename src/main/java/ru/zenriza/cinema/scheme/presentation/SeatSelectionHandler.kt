/*
 * Forwards a seat from the ticket list to the presenter to be deselected.
 */
package ru.zenriza.cinema.scheme.presentation

internal class SeatSelectionHandler(private val fragment: SchemeFragment) : (SeatViewModel) -> Unit {

    override fun invoke(seat: SeatViewModel) {
        fragment.schemePresenter.deselectSeat(seat)
    }
}
