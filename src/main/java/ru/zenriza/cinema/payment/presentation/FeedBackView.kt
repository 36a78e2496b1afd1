/*
 * Moxy view contract for feedback sending results; both callbacks use SingleStateStrategy, so the
 * newest replaces any queued state.
 */
package ru.zenriza.cinema.payment.presentation

import moxy.MvpView
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface FeedBackView : MvpView {

    @StateStrategyType(SingleStateStrategy::class)
    fun onFeedBackSent()

    @StateStrategyType(SingleStateStrategy::class)
    fun onFeedBackSendError()
}
