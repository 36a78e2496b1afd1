/*
 * Gives Moxy a new SchemeViewState on each getViewState call as the view state of SchemePresenter.
 */
package ru.zenriza.cinema.scheme.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SchemePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = SchemeViewState()
}
