/*
 * Wraps the article list that ArticlesToViewModelMapper produces for the news view.
 */
package ru.zenriza.cinema.repertory.presentation.news

import ru.zenriza.cinema.shared.model.entity.Article

data class AllNewsViewModel(
        val articles: List<Article>
)
