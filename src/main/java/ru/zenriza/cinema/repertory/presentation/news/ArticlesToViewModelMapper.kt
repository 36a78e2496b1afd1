/*
 * Rx map function that turns an Articles response into AllNewsViewModel, reusing its article list.
 */
package ru.zenriza.cinema.repertory.presentation.news

import ru.zenriza.cinema.shared.model.entity.Articles
import rx.functions.Func1

object ArticlesToViewModelMapper : Func1<Articles, AllNewsViewModel> {

    override fun call(from: Articles) = AllNewsViewModel(from.articles)
}
