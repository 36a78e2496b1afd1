/*
 * Each CodeView call becomes a command through CommandViewState.command, with its tag and
 * strategy. Alongside the commands it tracks one pending token and time pair. startResendTimer
 * sets the pair, and showSuccess and showResendAction clear it.
 */
package ru.zenriza.cinema.code.presentation

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.zenriza.cinema.menu.CommandViewState

/**
 * Moxy view state for CodeView. It also keeps the last resend deadline given to the timer, so a
 * reattached view gets its countdown back from the presenter.
 */
class CodeViewState : CommandViewState<CodeView>(), CodeView {

    /**
     * The token and time from the last startResendTimer, or null when no countdown is pending.
     */
    private var pending: Pair<String, Long>? = null

    /**
     * True while a countdown was running, so the presenter restarts it for this view.
     */
    fun shouldRestore(view: CodeView): Boolean = pending != null && !views.contains(view)

    /**
     * The time is returned as it was given, not reduced by the time that has passed since.
     */
    fun pendingRequest(): Pair<String, Long>? = pending

    /**
     * These three tags must match CodeView's "state" tag, so that each one replaces the previous
     * state.
     */
    override fun showStateLoading() =
        command("state", AddToEndSingleTagStrategy::class.java) { it.showStateLoading() }

    override fun showCodeInput(content: CodeContentViewModel) =
        command("state", AddToEndSingleTagStrategy::class.java) { it.showCodeInput(content) }

    override fun showResendReady(content: CodeContentViewModel) =
        command("state", AddToEndSingleTagStrategy::class.java) { it.showResendReady(content) }

    override fun showResultState() =
        command("showResultState", SkipStrategy::class.java) { it.showResultState() }

    override fun showSuccess() {
        // Success ends the resend cycle, so a later view gets no countdown back.
        pending = null
        command("showSuccess", OneExecutionStateStrategy::class.java) { it.showSuccess() }
    }

    /**
     * Delivered once and never replayed to a view that attaches later.
     */
    override fun showError(error: Any) =
        command("showError", OneExecutionStateStrategy::class.java) { it.showError(error) }

    override fun showResendAction(token: String) {
        // Once resend is offered the countdown is over, so nothing is left to restore.
        pending = null
        command("resend", AddToEndSingleTagStrategy::class.java) { it.showResendAction(token) }
    }

    override fun startResendTimer(token: String, time: Long) {
        // Recorded before dispatch, because SkipStrategy keeps no copy of the command to replay.
        pending = token to time
        command("startResendTimer", SkipStrategy::class.java) { it.startResendTimer(token, time) }
    }

    override fun showResendTimer(time: Long) =
        command("showResendTimer", SkipStrategy::class.java) { it.showResendTimer(time) }

    override fun setCodeText(code: String) =
        command("setCodeText", SkipStrategy::class.java) { it.setCodeText(code) }
}
