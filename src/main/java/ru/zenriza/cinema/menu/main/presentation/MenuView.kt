/*
 * The menu's view: BaseView over MenuState, plus a logout error that is shown once and never
 * replayed.
 */
package ru.zenriza.cinema.menu.main.presentation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenriza.cinema.g.strategy.BaseView

interface MenuView : BaseView<MenuState> {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLogoutError()
}
