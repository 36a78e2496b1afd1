/*
 * Gives a store view a default way to show the cart: the discount processor prices all cart items,
 * and the view gets the total item count with the discounted amount and the pre-discount amount.
 */
package ru.zenriza.cinema.store.common.presentation

import ru.zenriza.cinema.store.common.domain.CartManager
import ru.zenriza.cinema.store.common.domain.DiscountProcessor

interface CartBindable<V : StoreView> {

    fun bindCart(view: V, cartManager: CartManager, discountProcessor: DiscountProcessor) {
        // Every cart item takes part in the discount calculation
        val discountResult = discountProcessor.process(
            cartManager.findItems { true }
        )
        view.showCart(
            count = cartManager.totalCount(),
            amount = discountResult.amount,
            oldAmount = discountResult.detail?.amount
        )
    }
}
