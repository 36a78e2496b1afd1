/*
 * Supplies the view state for CustomFilterPresenter, creating a new CustomFilterPresenterViewState
 * on each call.
 */
package ru.zenriza.cinema.custom_filter.presentation

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CustomFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = CustomFilterPresenterViewState()
}
