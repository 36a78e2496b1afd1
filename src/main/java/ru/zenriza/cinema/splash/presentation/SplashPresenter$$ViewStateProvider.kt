/*
 * Hands Moxy a new SplashViewState each time SplashPresenter needs its view state.
 */
package ru.zenriza.cinema.splash.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SplashPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = SplashViewState()
}
