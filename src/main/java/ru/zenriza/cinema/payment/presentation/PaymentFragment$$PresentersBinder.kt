/*
 * Tells Moxy how to make PaymentFragment's presenter and store it in the fragment's presenter
 * field.
 */
package ru.zenriza.cinema.payment.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PaymentFragment$$PresentersBinder` : PresenterBinder<PaymentFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in PaymentFragment>> = mutableListOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<PaymentFragment>("presenter", null, PaymentPresenter::class.java) {
        override fun bind(target: PaymentFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PaymentPresenter
        }

        // Created without arguments; PaymentFragment.onCreate fills its fields after
        // super.onCreate binds it.
        override fun providePresenter(target: PaymentFragment): MvpPresenter<*> = PaymentPresenter()
    }
}
