/*
 * Gives Moxy a fresh CinemaFeedbackViewState each time it needs the feedback presenter's view
 * state.
 */
package ru.zenriza.cinema.menu.cinema_feedback

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CinemaFeedbackPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = CinemaFeedbackViewState()
}
