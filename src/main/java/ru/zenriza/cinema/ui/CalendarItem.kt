package ru.zenriza.cinema.ui

import org.threeten.bp.e

/**
 * The pager keys fragments by date, so dates should stay unique.
 */
data class CalendarItem(val date: e, val isEmpty: Boolean)
