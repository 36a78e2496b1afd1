package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.shared.viewmodel.ReleaseMixedModel

/**
 * Вьюмодель, содержащая список релизов из одной категории.
 */
data class ReleaseGroupViewModel(
	val category: ReleaseCategory,
	val isPrimary: Boolean,
	val releases: List<ReleaseMixedModel>
) : RepertoryItem()
