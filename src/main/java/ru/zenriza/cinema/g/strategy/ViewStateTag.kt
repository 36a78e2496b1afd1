package ru.zenriza.cinema.g.strategy

import moxy.MvpView
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategy

/** Screen-state commands (loading, empty, error, content) replace each other: only the last is kept. */
class ViewStateTag : StateStrategy {
    override fun <View : MvpView> beforeApply(currentState: MutableList<ViewCommand<View>>, incomingCommand: ViewCommand<View>) {
        currentState.removeAll { it.strategyType == ViewStateTag::class.java }
        currentState.add(incomingCommand)
    }

    override fun <View : MvpView> afterApply(currentState: MutableList<ViewCommand<View>>, incomingCommand: ViewCommand<View>) {}
}

/** Commands with the same tag replace each other. */
class SavingStateStrategy : AddToEndSingleTagStrategy()
