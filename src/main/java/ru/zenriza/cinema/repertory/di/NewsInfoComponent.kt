/*
 * Injection contract for the single news article screen, with one inject overload for the
 * presenter and one for the fragment.
 */
package ru.zenriza.cinema.repertory.di

import ru.zenriza.cinema.repertory.presentation.news.news_info.NewsInfoFragment
import ru.zenriza.cinema.repertory.presentation.news.news_info.NewsInfoPresenter

interface NewsInfoComponent {
    fun inject(presenter: NewsInfoPresenter)
    fun inject(fragment: NewsInfoFragment)
}
