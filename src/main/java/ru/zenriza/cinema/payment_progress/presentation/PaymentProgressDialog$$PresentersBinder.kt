/*
 * Moxy binder for PaymentProgressDialog's one presenter field. When Moxy needs a new presenter, it
 * calls providePresenter, which hands the work to the dialog's own providePresenter. bind then
 * casts the presenter to PaymentProgressPresenter and stores it in the dialog's presenter field.
 */
package ru.zenriza.cinema.payment_progress.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PaymentProgressDialog$$PresentersBinder` : PresenterBinder<PaymentProgressDialog>() {
    override fun getPresenterFields(): MutableList<PresenterField<in PaymentProgressDialog>> = mutableListOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<PaymentProgressDialog>("presenter", null, PaymentProgressPresenter::class.java) {
        override fun bind(target: PaymentProgressDialog, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PaymentProgressPresenter
        }

        override fun providePresenter(target: PaymentProgressDialog): MvpPresenter<*> = target.providePresenter()
    }
}
