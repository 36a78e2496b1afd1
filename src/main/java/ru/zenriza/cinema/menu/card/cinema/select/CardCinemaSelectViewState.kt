/*
 * Queues the cinema-selection screen's commands. Loading, empty, error and content all use
 * ViewStateTag, so whichever came last is the only one kept and replayed to a re-attached view.
 * Each showLoaded and showLoadError call is instead appended under AddToEndStrategy and kept as
 * well.
 */
package ru.zenriza.cinema.menu.card.cinema.select

import moxy.viewstate.strategy.AddToEndStrategy
import ru.zenriza.cinema.g.strategy.ViewStateTag
import ru.zenriza.cinema.menu.CommandViewState
import ru.zenriza.cinema.menu.card.CardCinemaGroup

class CardCinemaSelectViewState : CommandViewState<CardCinemaSelectView>(), CardCinemaSelectView {

    override fun showLoading() = command("state", ViewStateTag::class.java) { it.showLoading() }

    override fun showEmpty() = command("state", ViewStateTag::class.java) { it.showEmpty() }

    override fun showError(error: Any?) = command("state", ViewStateTag::class.java) { it.showError(error) }

    override fun showContent(content: List<CardCinemaGroup>) =
        command("state", ViewStateTag::class.java) { it.showContent(content) }

    override fun showLoaded() = command("showLoaded", AddToEndStrategy::class.java) { it.showLoaded() }

    override fun showLoadError() = command("showLoadError", AddToEndStrategy::class.java) { it.showLoadError() }
}
