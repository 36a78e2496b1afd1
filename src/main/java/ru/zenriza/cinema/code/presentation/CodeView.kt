package ru.zenriza.cinema.code.presentation

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Screen states share the "state" tag, so a reattached view gets the latest one. The timer and
 * the code text are not replayed: the presenter restarts the timer itself.
 */
interface CodeView : MvpView {

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "state")
    fun showStateLoading()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "state")
    fun showCodeInput(content: CodeContentViewModel)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "state")
    fun showResendReady(content: CodeContentViewModel)

    @StateStrategyType(SkipStrategy::class)
    fun showResultState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccess()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(error: Any)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "resend")
    fun showResendAction(token: String)

    @StateStrategyType(SkipStrategy::class)
    fun startResendTimer(token: String, time: Long)

    @StateStrategyType(SkipStrategy::class)
    fun showResendTimer(time: Long)

    @StateStrategyType(SkipStrategy::class)
    fun setCodeText(code: String)
}
