/*
 * Records each view call of a content screen as a Moxy ViewCommand before applying it, so views
 * that attach later get the recorded state. showContent, showLoading, showEmpty and showError
 * share one strategy class, while subclasses use cart for the cart summary with
 * AddToEndSingleStrategy. Every call goes through command: it records the command, returns early
 * when no view is attached, and otherwise applies it to each view and lets the strategy finish.
 */
package ru.zenriza.cinema.store.common.presentation

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategy
import ru.zenriza.cinema.g.strategy.BaseView2
import ru.zenriza.cinema.g.strategy.ViewStateTag

/**
 * Moxy view state of a content screen: each call is recorded as a command (screen states replace
 * each other) and then sent to every attached view.
 */
open class ContentViewState<T, V : BaseView2<T>> : MvpViewState<V>() {

    protected fun command(tag: String, strategy: Class<out StateStrategy>, action: (V) -> Unit) {
        val command = object : ViewCommand<V>(tag, strategy) {
            override fun apply(view: V) = action(view)
        }
        viewCommands.beforeApply(command)
        // With no view attached, the command stays only in the record, to be applied when a view
        // attaches.
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    fun showContent(content: T) = command("showContent", ViewStateTag::class.java) { it.showContent(content) }

    fun showLoading() = command("showLoading", ViewStateTag::class.java) { it.showLoading() }

    fun showEmpty() = command("showEmpty", ViewStateTag::class.java) { it.showEmpty() }

    fun showError(error: Any?) = command("showError", ViewStateTag::class.java) { it.showError(error) }

    /**
     * The view is cast to StoreView, so a view that doesn't implement it throws ClassCastException
     * when this command reaches it.
     */
    protected fun cart(count: Int, amount: Long, oldAmount: Long?) =
        command("showCart", AddToEndSingleStrategy::class.java) { (it as StoreView).showCart(count, amount, oldAmount) }
}
