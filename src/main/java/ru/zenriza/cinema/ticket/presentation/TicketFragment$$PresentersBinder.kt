/*
 * Binds TicketFragment.ticketPresenter for Moxy. The presenter is created with no arguments, so
 * its service and models come only from DaggerTicketComponent.injectTo, which must run before
 * createSource is called.
 */
package ru.zenriza.cinema.ticket.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TicketFragment$$PresentersBinder` : PresenterBinder<TicketFragment>() {

    override fun getPresenterFields(): List<PresenterField<in TicketFragment>> = listOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<TicketFragment>("ticketPresenter", null, TicketPresenter::class.java) {
        override fun bind(target: TicketFragment, presenter: MvpPresenter<*>) {
            target.ticketPresenter = presenter as TicketPresenter
        }

        override fun providePresenter(target: TicketFragment): MvpPresenter<*> = TicketPresenter()
    }
}
