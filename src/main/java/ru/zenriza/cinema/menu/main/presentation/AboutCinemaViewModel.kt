/*
 * Immutable data for the about-cinema block: an id, an image URL and highlights, which may be
 * null.
 */
package ru.zenriza.cinema.menu.main.presentation

import ru.zenriza.cinema.shared.model.entity.CinemaHighlight

data class AboutCinemaViewModel(
        val cinemaId: Int,
        val imgUrl: String,
        val highlights: List<CinemaHighlight>?
)
