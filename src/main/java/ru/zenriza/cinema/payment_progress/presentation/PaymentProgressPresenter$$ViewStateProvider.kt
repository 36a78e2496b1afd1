/*
 * Supplies Moxy a new PaymentProgressViewState each time the payment progress presenter asks for a
 * view state.
 */
package ru.zenriza.cinema.payment_progress.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PaymentProgressPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = PaymentProgressViewState()
}
