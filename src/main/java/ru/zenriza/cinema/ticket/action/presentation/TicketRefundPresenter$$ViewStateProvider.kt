/*
 * Gives Moxy a new TicketActionViewState for TicketRefundPresenter, which records the commands
 * sent to the view.
 */
package ru.zenriza.cinema.ticket.action.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TicketRefundPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TicketActionViewState()
}
