/*
 * Declares two injection entry points, one for a ReleaseCardFragment and one for a
 * ReleaseCardPresenter, picked by overload on the argument type.
 */
package ru.zenriza.cinema.release.card.di

import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardPresenter

/**
 * Component for [ReleaseCardFragment] and [ReleaseCardPresenter].
 */
interface ReleaseCardComponent {

  fun inject(fragment: ReleaseCardFragment)

  fun inject(presenter: ReleaseCardPresenter)
}
