/*
 * Injection contract that fills only the cinema info presenter, with no fragment overload.
 */
package ru.zenriza.cinema.repertory.di

import ru.zenriza.cinema.repertory.presentation.info.CinemaInfoPresenter

interface CinemaInfoComponent {
    fun inject(presenter: CinemaInfoPresenter)
}
