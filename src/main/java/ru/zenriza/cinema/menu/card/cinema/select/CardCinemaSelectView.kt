/*
 * Declares the screen's view contract: on top of BaseView2's list content, two commands report
 * whether bonus card creation succeeded or failed, each queued by AddToEndStrategy so it is
 * replayed to a reattached view.
 */
package ru.zenriza.cinema.menu.card.cinema.select

import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenriza.cinema.g.strategy.BaseView2
import ru.zenriza.cinema.menu.card.CardCinemaGroup

interface CardCinemaSelectView : BaseView2<List<CardCinemaGroup>> {

    /**
     * Карта для выбранного кинотеатра заказана
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun showLoaded()

    /**
     * Ошибка при создании бонусной карты
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun showLoadError()
}
