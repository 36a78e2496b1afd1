/*
 * Gives Moxy a new TicketContentViewState to buffer the ticket list's view commands.
 */
package ru.zenriza.cinema.ticket.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TicketPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = TicketContentViewState()
}
