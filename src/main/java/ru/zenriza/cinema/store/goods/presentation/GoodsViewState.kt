/*
 * Adds GoodsView to the shared ContentViewState; showCart hands count, amount and oldAmount to the
 * base class's cart helper.
 */
package ru.zenriza.cinema.store.goods.presentation

import ru.zenriza.cinema.store.common.presentation.ContentViewState

class GoodsViewState : ContentViewState<GoodsContentViewModel, GoodsView>(), GoodsView {
    override fun showCart(count: Int, amount: Long, oldAmount: Long?) = cart(count, amount, oldAmount)
}
