package ru.zenriza.cinema.payment.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name
open class `FeedbackPresenter$$ViewStateProvider`: ViewStateProvider() {

    /**
     * Each call returns a new view state, never a shared one.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return PaymentFeedbackViewState()
    }
}
