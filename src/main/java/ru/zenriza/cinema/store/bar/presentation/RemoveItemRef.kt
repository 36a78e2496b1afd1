/*
 * Removes a store item's bar entry from the cart and refreshes the presenter's view state; a null
 * price becomes 0 in the entry.
 */
package ru.zenriza.cinema.store.bar.presentation

import ru.zenriza.cinema.store.common.domain.CartItem
import ru.zenriza.cinema.store.common.presentation.StoreItemViewModel

internal class RemoveItemRef(private val presenter: BarPresenter) : (StoreItemViewModel) -> Unit {
    override fun invoke(it: StoreItemViewModel) {
        presenter.apply {
            cartManager.remove(CartItem.BarItem(it.id, it.title, it.price ?: 0L))
            updateViewState()
        }
    }
}
