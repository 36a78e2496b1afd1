/*
 * Moxy calls this to get a new CodeViewState on each call.
 */
package ru.zenriza.cinema.code.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CodePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = CodeViewState()
}
