package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.shared.model.entity.RepertoryTrailer

/**
 * Вьюмодель, содержащая список трейлеров.
 */
data class TrailerGroupViewModel(
	val trailers: List<RepertoryTrailer>
) : RepertoryItem()
