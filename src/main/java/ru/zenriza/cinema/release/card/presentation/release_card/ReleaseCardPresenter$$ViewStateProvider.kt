package ru.zenriza.cinema.release.card.presentation.release_card

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies ReleaseCardViewState as the Moxy view state for this presenter.
 */
open class `ReleaseCardPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = ReleaseCardViewState()
}
