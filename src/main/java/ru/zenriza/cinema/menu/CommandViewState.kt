package ru.zenriza.cinema.menu

import android.os.Handler
import android.os.Looper
import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state whose commands are lambdas: each one is queued by its strategy, then applied to
 * the attached views (the hand-written view states of the menu, ticket and login screens). Answers come on the
 * network's threads, two loads' at once, so a command is handed to the main thread and queued and applied there.
 */
abstract class CommandViewState<V : MvpView> : MvpViewState<V>() {

    protected fun command(tag: String, strategy: Class<out StateStrategy>, action: (V) -> Unit) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { command(tag, strategy, action) }
            return
        }
        val command = object : ViewCommand<V>(tag, strategy) {
            override fun apply(view: V) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            action(view)
        }
        viewCommands.afterApply(command)
    }
}
