/*
 * Holds the list of schedule cards the day view shows, with value equality based on that list.
 */
package ru.zenriza.cinema.release.card.presentation.day_schedule

import ru.zenriza.cinema.shared.viewmodel.CinemaScheduleViewModel

class DayScheduleViewModel(val cinemas: List<CinemaScheduleViewModel>) {
    /**
     * Two models are equal when their card lists hold equal items in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DayScheduleViewModel) return false

        if (cinemas != other.cinemas) return false

        return true
    }

    override fun hashCode(): Int {
        return cinemas.hashCode()
    }

    override fun toString(): String {
        return "DayScheduleViewModel(cinemas=$cinemas)"
    }
}
