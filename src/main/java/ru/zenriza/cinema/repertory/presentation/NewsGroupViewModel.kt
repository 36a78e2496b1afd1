package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.shared.model.entity.Article

/**
 * Вьюмодель, содержащая список новостей.
 */
data class NewsGroupViewModel(
	val articles: List<Article>
) : RepertoryItem()
