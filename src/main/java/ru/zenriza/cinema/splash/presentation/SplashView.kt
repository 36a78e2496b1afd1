/*
 * Splash view commands: alerts and banner run once and are not replayed to a reattached view.
 */
package ru.zenriza.cinema.splash.presentation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenriza.cinema.core.model.entity.Alert
import ru.zenriza.cinema.core.model.entity.FullscreenBanner
import ru.zenriza.cinema.g.strategy.BaseView2
import ru.zenriza.cinema.shared.model.entity.City

interface SplashView : BaseView2<SplashContentViewModel> {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCityAlerts(city: City, alerts: List<Alert>)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFullscreenBanner(url: FullscreenBanner)
    /**
     * SingleStateStrategy clears earlier queued commands, so a reattached view receives only the
     * latest showCity.
     */
    @StateStrategyType(SingleStateStrategy::class)
    fun showCity(city: City, hasProfile: Boolean, banner: FullscreenBanner?)
}
