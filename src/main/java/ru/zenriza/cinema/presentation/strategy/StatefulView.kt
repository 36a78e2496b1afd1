package ru.zenriza.cinema.presentation.strategy

import moxy.MvpView
import moxy.viewstate.strategy.StateStrategyType
import ru.zenriza.cinema.g.strategy.ViewStateTag

/** A screen that shows one of: loading, empty, error or content. */
interface StatefulView<T> : MvpView {
    @StateStrategyType(ViewStateTag::class)
    fun showLoading()

    @StateStrategyType(ViewStateTag::class)
    fun showEmpty()

    @StateStrategyType(ViewStateTag::class)
    fun showError(error: Any?)

    @StateStrategyType(ViewStateTag::class)
    fun showContent(content: T)
}
