package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.shared.model.entity.CinemaHighlight

/**
 * Модель с информацией о кинотеатре.
 */
data class AboutCinemaViewModel(
	val cinemaId: Int,
	val imgUrl: String,
	val highlights: List<CinemaHighlight>?
) : RepertoryItem()
