package ru.zenriza.cinema.g.strategy

import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenriza.cinema.presentation.strategy.StatefulView

interface BaseView2<T> : StatefulView<T>

/** Also told about new content or an error while the current content stays on screen. */
interface BaseView<T> : BaseView2<T> {
    @StateStrategyType(SkipStrategy::class)
    fun notifyContent(content: T)

    @StateStrategyType(SkipStrategy::class)
    fun notifyError(error: Any?)
}
