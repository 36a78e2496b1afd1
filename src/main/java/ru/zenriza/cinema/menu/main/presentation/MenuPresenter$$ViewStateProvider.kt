/*
 * Supplies a new MenuViewState whenever Moxy creates the menu presenter's view state.
 */
package ru.zenriza.cinema.menu.main.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MenuPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = MenuViewState()
}
