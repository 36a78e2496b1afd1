package ru.zenriza.cinema.store.common.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Store screens show the cart summary: item count, total after discount and the total before it.
 */
interface StoreView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCart(count: Int, amount: Long, oldAmount: Long?)
}
