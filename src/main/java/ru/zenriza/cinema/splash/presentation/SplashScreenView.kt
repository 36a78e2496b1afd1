package ru.zenriza.cinema.splash.presentation

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenriza.cinema.core.model.entity.FullscreenBanner

interface SplashScreenView : MvpView {
    /**
     * One-execution, so a reattached view does not get the result code again. The banner keeps only its
     * latest call for replay.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeFullscreenBanner(resultCode: Int)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFullscreenBanner(url: FullscreenBanner)
}
