/*
 * Injection entry points of the seat scheme screen, with one call for SchemeFragment and one for
 * SchemePresenter.
 */
package ru.zenriza.cinema.scheme.di

import ru.zenriza.cinema.scheme.presentation.SchemeFragment
import ru.zenriza.cinema.scheme.presentation.SchemePresenter

interface SchemeComponent {
    fun injectFragment(fragment: SchemeFragment)

    fun injectPresenter(presenter: SchemePresenter)
}
