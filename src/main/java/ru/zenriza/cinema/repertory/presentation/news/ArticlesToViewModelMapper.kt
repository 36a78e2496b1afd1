package ru.zenriza.cinema.repertory.presentation.news

import ru.zenriza.cinema.shared.model.entity.Articles
import rx.b.e

/**
 * Stateless object, so every loadArticles call shares one instance.
 */
object ArticlesToViewModelMapper : e<Articles, AllNewsViewModel> {

    /**
     * Takes only the article list from Articles.
     */
    override fun a(from: Articles) = AllNewsViewModel(from.articles)
}
