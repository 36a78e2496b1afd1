/*
 * Queues the feedback screen's commands. showLoading and showSuccess share the "sending" tag, so
 * under SavingStateStrategy a later one replaces the earlier and only the latest sending state is
 * replayed. showError is one-shot and is not replayed once it has run.
 */
package ru.zenriza.cinema.menu.cinema_feedback

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zenriza.cinema.g.strategy.SavingStateStrategy
import ru.zenriza.cinema.menu.CommandViewState

class CinemaFeedbackViewState : CommandViewState<CinemaFeedbackView>(), CinemaFeedbackView {

    override fun showViewModel(model: CinemaFeedbackViewModel) =
        command("showViewModel", AddToEndSingleStrategy::class.java) { it.showViewModel(model) }

    override fun showSuccess() = command("sending", SavingStateStrategy::class.java) { it.showSuccess() }

    override fun showLoading() = command("sending", SavingStateStrategy::class.java) { it.showLoading() }

    override fun showError() = command("showError", OneExecutionStateStrategy::class.java) { it.showError() }

    override fun setSubmitEnabled(isEnabled: Boolean) =
        command("setSubmitEnabled", AddToEndSingleStrategy::class.java) { it.setSubmitEnabled(isEnabled) }
}
