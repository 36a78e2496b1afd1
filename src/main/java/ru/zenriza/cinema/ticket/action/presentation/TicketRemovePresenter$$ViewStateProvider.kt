/*
 * Gives Moxy a new TicketActionViewState for TicketRemovePresenter, which records the commands
 * sent to the view.
 */
package ru.zenriza.cinema.ticket.action.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TicketRemovePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TicketActionViewState()
}
