/*
 * Handler that adds a store item to the cart through the fragment's presenter, then refreshes the
 * view state so the screen shows the new cart.
 */
package ru.zenriza.cinema.store.bar.presentation

import ru.zenriza.cinema.store.common.domain.CartItem
import ru.zenriza.cinema.store.common.presentation.StoreItemViewModel
import ru.zenriza.cinema.store.common.presentation.StoreViewHolder

internal class CartAddItemHandler(
    private val adapter: BarFragment.BarAdapter,
    private val position: Int,
    private val holder: StoreViewHolder
) : (StoreItemViewModel) -> Unit {
    override fun invoke(it: StoreItemViewModel) {
        adapter.fragment.presenter.apply {
            // A null price is stored as 0.
            cartManager.add(CartItem.BarItem(it.id, it.title, it.price ?: 0L))
            updateViewState()
        }
    }

}
