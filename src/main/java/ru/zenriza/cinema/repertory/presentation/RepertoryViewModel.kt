package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.shared.model.entity.CinemaInfo

/**
 * Корневая модель, используемая для взаимодействия между вью и адаптером.
 */
data class RepertoryViewModel constructor(
	val items: List<RepertoryItem>,
	val cinemasContacts: List<CinemaInfo>,
	val primaryItemType: Int,
	val regularItemType: Int
)
