/*
 * Moxy calls this to get a new CitySelectorViewState for the presenter.
 */
package ru.zenriza.cinema.city.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CitySelectorPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = CitySelectorViewState()
}
