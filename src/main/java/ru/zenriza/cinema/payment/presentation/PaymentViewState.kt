/*
 * Hand-written Moxy view state for PaymentView. Each interface call becomes an inner ViewCommand
 * whose strategy decides whether it stays queued for views attached later. executeCommand updates
 * the queue before applying the command to attached views. The two helpers inspect that queue from
 * outside.
 */
package ru.zenriza.cinema.payment.presentation

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import org.threeten.bp.Duration
import ru.zenriza.cinema.core.util.nullIfEmpty
import ru.zenriza.cinema.g.strategy.ViewStateTag
import ru.zenriza.cinema.shared.model.entity.Sale

class PaymentViewState : MvpViewState<PaymentView>(), PaymentView {

    /**
     * True only when the command set saved for v in viewStates is non-empty and every entry is
     * still in the current queue. For example, saved {A, B} with queue [A, B, C] gives true, while
     * queue [A, C] gives false. An unknown view, or a set that nullIfEmpty turns to null, gives
     * false.
     */
    fun hasPendingCommands(v: PaymentView): Boolean = viewStates[v].nullIfEmpty()
        ?.filterNot { it in viewCommands.currentState }
        ?.isEmpty()
        ?: false

    /**
     * Returns the duration of the first queued StartTimerCommand, or null when none is queued, for
     * instance after showError's SingleStateStrategy has cleared the queue.
     */
    fun getTimerDuration(): Long? =
        viewCommands.currentState
            .find { it is StartTimerCommand }
            ?.let { (it as StartTimerCommand).duration }

    override fun startTimer(duration: Long) {
        executeCommand(StartTimerCommand(duration))
    }

    override fun updateTimer(currentDuration: Duration) {
        executeCommand(UpdateTimerCommand(currentDuration))
    }

    override fun displayTimeout() {
        executeCommand(DisplayTimeoutCommand())
    }

    override fun finishPayment(url: String) {
        executeCommand(PaymentFinishedCommand(url))
    }

    override fun showUrl(sale: Sale, url: String) {
        executeCommand(ShowUrlCommand(sale, url))
    }

    override fun showError(error: Any?) {
        executeCommand(ShowErrorCommand(error))
    }

    override fun notifyError(error: Any?) {
        executeCommand(NotifyErrorCommand(error))
    }

    override fun notifyCancelError(error: Any?) {
        executeCommand(NotifyCancelErrorCommand(error))
    }

    /**
     * beforeApply lets the strategy change the queue even with no view attached; afterApply runs
     * only after the command has reached at least one view, so with none attached the post-apply
     * step is skipped.
     */
    private fun executeCommand(command: ViewCommand<PaymentView>) {
        viewCommands.beforeApply(command)

        views.nullIfEmpty()?.let { attachedViews ->
            attachedViews.forEach { command.apply(it) }

            viewCommands.afterApply(command)
        }
    }

    inner class StartTimerCommand(val duration: Long) : ViewCommand<PaymentView>(
        "startTimer",
        ViewStateTag::class.java
    ) {
        override fun apply(view: PaymentView) {
            view.startTimer(duration)
        }
    }

    /**
     * SkipStrategy keeps timer ticks out of the queue, so a tick sent with no attached view is
     * lost and none is replayed.
     */
    inner class UpdateTimerCommand(private val currentDuration: Duration) : ViewCommand<PaymentView>(
        "updateTimer",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentView) {
            view.updateTimer(currentDuration)
        }
    }

    inner class DisplayTimeoutCommand : ViewCommand<PaymentView>(
        "displayTimeout",
        ViewStateTag::class.java
    ) {
        override fun apply(view: PaymentView) {
            view.displayTimeout()
        }
    }

    inner class PaymentFinishedCommand(private val url: String) : ViewCommand<PaymentView>(
        "paymentFinished",
        ViewStateTag::class.java
    ) {
        override fun apply(view: PaymentView) {
            view.finishPayment(url)
        }
    }

    /**
     * AddToEndStrategy appends every call, so all shown URLs replay in order.
     */
    inner class ShowUrlCommand(private val sale: Sale, private val url: String) : ViewCommand<PaymentView>(
        "showUrl",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: PaymentView) {
            view.showUrl(sale, url)
        }
    }

    inner class ShowErrorCommand(private val error: Any?) : ViewCommand<PaymentView>(
        "showError",
        SingleStateStrategy::class.java
    ) {
        override fun apply(view: PaymentView) {
            view.showError(error)
        }
    }

    inner class NotifyErrorCommand(private val error: Any?) : ViewCommand<PaymentView>(
        "notifyError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentView) {
            view.notifyError(error)
        }
    }

    inner class NotifyCancelErrorCommand(private val error: Any?) : ViewCommand<PaymentView>(
        "notifyCancelError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentView) {
            view.notifyCancelError(error)
        }
    }
}
