/*
 * Gives Moxy a new BaseViewState for RepertoryView on each getViewState call. The anonymous object
 * adds nothing of its own.
 */
package ru.zenriza.cinema.repertory.presentation

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RepertoryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = object : BaseViewState<RepertoryViewModel, RepertoryView>(), RepertoryView {}
}
