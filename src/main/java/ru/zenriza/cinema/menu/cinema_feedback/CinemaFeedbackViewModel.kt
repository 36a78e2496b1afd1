/*
 * Immutable form state for the feedback screen, which the presenter replaces through copy.
 */
package ru.zenriza.cinema.menu.cinema_feedback

import ru.zenriza.cinema.core.model.entity.Cinema

data class CinemaFeedbackViewModel(
    val name: String = "",
    val contact: String = "",
    val message: String = "",
    val cinemas: List<Cinema> = emptyList(),
    val selectedCinemaPosition: Int = 0
)
