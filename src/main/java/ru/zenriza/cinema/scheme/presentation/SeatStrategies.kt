package ru.zenriza.cinema.scheme.presentation

import moxy.viewstate.strategy.SkipStrategy

/**
 * Seat checks are not kept for a view that attaches later: its hall is drawn anew, and the drawn
 * hall takes the selected seats from the presenter (SchemeFragment.updateTicketDecorations).
 */
class SeatCheckedTag : SkipStrategy()

class SeatUncheckedTag : SkipStrategy()
