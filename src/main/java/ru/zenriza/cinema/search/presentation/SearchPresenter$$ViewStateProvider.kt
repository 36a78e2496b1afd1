package ru.zenriza.cinema.search.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies SearchViewState as the Moxy view state for this presenter.
 */
open class `SearchPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = SearchViewState()
}
