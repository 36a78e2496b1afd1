/*
 * Buffers ticket-list commands for Moxy. The four screen states use the app's ViewStateTag
 * strategy under one "state" tag. notifyContent and notifyError use OneExecutionStateStrategy:
 * they run once and are dropped, so a later reattach does not see them again.
 */
package ru.zenriza.cinema.ticket.presentation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zenriza.cinema.g.strategy.ViewStateTag
import ru.zenriza.cinema.menu.CommandViewState

class TicketContentViewState : CommandViewState<TicketContentView>(), TicketContentView {

    override fun showLoading() = command("state", ViewStateTag::class.java) { it.showLoading() }

    override fun showEmpty() = command("state", ViewStateTag::class.java) { it.showEmpty() }

    override fun showError(error: Any?) = command("state", ViewStateTag::class.java) { it.showError(error) }

    override fun showContent(content: List<TicketContentViewModel>) =
        command("state", ViewStateTag::class.java) { it.showContent(content) }

    override fun notifyContent(content: List<TicketContentViewModel>) =
        command("notifyContent", OneExecutionStateStrategy::class.java) { it.notifyContent(content) }

    override fun notifyError(error: Any?) =
        command("notifyError", OneExecutionStateStrategy::class.java) { it.notifyError(error) }
}
