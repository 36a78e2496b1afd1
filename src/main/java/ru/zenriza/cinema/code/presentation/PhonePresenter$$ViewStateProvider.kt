package ru.zenriza.cinema.code.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PhonePresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Moxy routes commands to PhoneView through this state and replays them after reattach.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return PhoneViewState()
    }
}
