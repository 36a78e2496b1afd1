/*
 * Uses BaseView2State rather than BaseViewState, so CinemaInfoView gets only the four screen
 * states, with no notifyContent or notifyError commands.
 */
package ru.zenriza.cinema.repertory.presentation.info

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.zenriza.cinema.repertory.presentation.BaseView2State

class `CinemaInfoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = object : BaseView2State<CinemaInfoViewModel, CinemaInfoView>(), CinemaInfoView {}
}
