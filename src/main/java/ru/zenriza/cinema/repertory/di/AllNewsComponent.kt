/*
 * Injection contract for the all-news screen, with one overload filling the presenter and one
 * filling the fragment.
 */
package ru.zenriza.cinema.repertory.di

import ru.zenriza.cinema.repertory.presentation.news.AllNewsFragment
import ru.zenriza.cinema.repertory.presentation.news.AllNewsPresenter

interface AllNewsComponent {
    fun inject(presenter: AllNewsPresenter)
    fun inject(fragment: AllNewsFragment)
}
