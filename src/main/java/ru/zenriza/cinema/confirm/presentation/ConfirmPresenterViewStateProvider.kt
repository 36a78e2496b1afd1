/*
 * Supplies Moxy with a new ConfirmViewState instance for ConfirmPresenter's view state.
 */
package ru.zenriza.cinema.confirm.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConfirmPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ConfirmViewState()
}
