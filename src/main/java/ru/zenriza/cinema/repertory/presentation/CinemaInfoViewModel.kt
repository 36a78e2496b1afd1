package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.shared.model.entity.CinemaInfo

/**
 * Вью модель с информацией о кинотеатре.
 */
data class CinemaInfoViewModel(
	val info: CinemaInfo
) : RepertoryItem()
