/*
 * Adds showCity to the content view contract, and AddToEndStrategy queues each call for replay.
 */
package ru.zenriza.cinema.city.presentation

import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenriza.cinema.city.model.CitySelectorContent
import ru.zenriza.cinema.g.strategy.BaseView2
import ru.zenriza.cinema.shared.model.entity.City

interface CitySelectorView : BaseView2<CitySelectorContent> {

    @StateStrategyType(AddToEndStrategy::class)
    fun showCity(city: City)
}
