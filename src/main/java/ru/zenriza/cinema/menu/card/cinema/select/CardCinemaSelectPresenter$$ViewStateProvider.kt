/*
 * Supplies a new CardCinemaSelectViewState on every call when Moxy asks for this presenter's view
 * state.
 */
package ru.zenriza.cinema.menu.card.cinema.select

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CardCinemaSelectPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = CardCinemaSelectViewState()
}
