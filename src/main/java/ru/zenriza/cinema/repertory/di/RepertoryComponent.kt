/*
 * Injection contract for the repertory screen. DaggerRepertoryComponent implements both overloads.
 */
package ru.zenriza.cinema.repertory.di

import ru.zenriza.cinema.repertory.presentation.RepertoryFragment
import ru.zenriza.cinema.repertory.presentation.RepertoryPresenter

interface RepertoryComponent {
    fun inject(presenter: RepertoryPresenter)
    fun inject(fragment: RepertoryFragment)
}
