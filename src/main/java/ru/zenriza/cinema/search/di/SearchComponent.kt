/*
 * Dagger component built from SearchModule that injects dependencies into the search fragment and
 * the search presenter.
 */
package ru.zenriza.cinema.search.di

import dagger.Component
import ru.zenriza.cinema.search.presentation.SearchFragment
import ru.zenriza.cinema.search.presentation.SearchPresenter

@Component(modules = [SearchModule::class])
interface SearchComponent {

    fun inject(fragment: SearchFragment)

    fun inject(presenter: SearchPresenter)
}
