/*
 * Gives Moxy a new DetailedViewState to buffer the order sheet's view commands.
 */
package ru.zenriza.cinema.ticket.detailed.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DetailedPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = DetailedViewState()
}
