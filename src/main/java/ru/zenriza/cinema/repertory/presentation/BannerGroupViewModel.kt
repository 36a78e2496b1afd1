package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.shared.model.entity.Banner

/**
 * Вьюмодель, содержащая баннеры.
 */
data class BannerGroupViewModel(
	val banners: List<Banner>
) : RepertoryItem()
