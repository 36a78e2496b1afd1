/*
 * Routes the menu's commands through CommandViewState with fixed tags.
 */
package ru.zenriza.cinema.menu.main.presentation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zenriza.cinema.g.strategy.ViewStateTag
import ru.zenriza.cinema.menu.CommandViewState

/**
 * The screen states replace each other; notifications and the logout error run once.
 */
class MenuViewState : CommandViewState<MenuView>(), MenuView {

    /**
     * All four state commands use ViewStateTag, whose beforeApply drops every earlier ViewStateTag
     * command. So after showLoading then showContent, only showContent is kept for a view that
     * attaches later.
     */
    override fun showLoading() = command("state", ViewStateTag::class.java) { it.showLoading() }

    override fun showEmpty() = command("state", ViewStateTag::class.java) { it.showEmpty() }

    override fun showError(error: Any?) = command("state", ViewStateTag::class.java) { it.showError(error) }

    override fun showContent(content: MenuState) = command("state", ViewStateTag::class.java) { it.showContent(content) }

    /**
     * notifyContent and notifyError run once on the views present and, unlike showContent, are not
     * replayed.
     */
    override fun notifyContent(content: MenuState) =
        command("notifyContent", OneExecutionStateStrategy::class.java) { it.notifyContent(content) }

    override fun notifyError(error: Any?) =
        command("notifyError", OneExecutionStateStrategy::class.java) { it.notifyError(error) }

    override fun showLogoutError() =
        command("showLogoutError", OneExecutionStateStrategy::class.java) { it.showLogoutError() }
}
