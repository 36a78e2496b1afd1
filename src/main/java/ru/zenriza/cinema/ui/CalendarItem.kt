/*
 * A date paired with a flag saying whether its calendar cell is empty.
 */
package ru.zenriza.cinema.ui

import org.threeten.bp.LocalDate

data class CalendarItem(val date: LocalDate, val isEmpty: Boolean)
