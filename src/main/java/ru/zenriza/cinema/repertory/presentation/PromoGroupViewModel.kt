package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.shared.model.entity.Promo

/**
 * Вьюмодель, содержащая список акций.
 */
data class PromoGroupViewModel(
	val promos: List<Promo>
) : RepertoryItem()
