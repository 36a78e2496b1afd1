/*
 * Declares the feedback screen's commands and how Moxy replays them: the view model and submit
 * state keep only their latest call, while showError runs once and is not replayed.
 */
package ru.zenriza.cinema.menu.cinema_feedback

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenriza.cinema.g.strategy.SavingStateStrategy

interface CinemaFeedbackView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showViewModel(model: CinemaFeedbackViewModel)

    /**
     * Shares the "sending" tag with showLoading, so SavingStateStrategy handles both under one
     * tag.
     */
    @StateStrategyType(SavingStateStrategy::class, tag = "sending")
    fun showSuccess()

    @StateStrategyType(SavingStateStrategy::class, tag = "sending")
    fun showLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSubmitEnabled(isEnabled: Boolean)
}
