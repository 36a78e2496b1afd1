/*
 * Supplies Moxy a new PaymentViewState each time the payment presenter asks for a view state.
 */
package ru.zenriza.cinema.payment.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PaymentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = PaymentViewState()
}
