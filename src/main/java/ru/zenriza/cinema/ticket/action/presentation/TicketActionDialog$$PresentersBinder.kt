package ru.zenriza.cinema.ticket.action.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Found for the refund and remove dialogs through their superclass; each dialog picks its presenter
 * in createPresenter.
 */
class `TicketActionDialog$$PresentersBinder` : PresenterBinder<TicketActionDialog>() {

    override fun getPresenterFields(): List<PresenterField<in TicketActionDialog>> = listOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<TicketActionDialog>(
        "ticketActionPresenter", null, TicketActionPresenter::class.java
    ) {
        override fun bind(target: TicketActionDialog, presenter: MvpPresenter<*>) {
            target.ticketActionPresenter = presenter as TicketActionPresenter
        }

        override fun providePresenter(target: TicketActionDialog): MvpPresenter<*> = target.createPresenter()
    }
}
