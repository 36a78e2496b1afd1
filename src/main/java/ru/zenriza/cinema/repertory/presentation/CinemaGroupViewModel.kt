package ru.zenriza.cinema.repertory.presentation

/**
 * Вьюмодель, содержащая кинотеатры и соответствующие им классы с информацией.
 */
data class CinemaGroupViewModel(
	val cinemasAndCinemasInfo: List<CinemaAndCinemaInfo>
) : RepertoryItem()
