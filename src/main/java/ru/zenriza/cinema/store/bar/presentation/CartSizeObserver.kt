/*
 * Property delegate for the cart list that refreshes the adapter's cart rows after every
 * assignment.
 */
package ru.zenriza.cinema.store.bar.presentation

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ru.zenriza.cinema.store.common.domain.CartItem

class CartSizeObserver(
    cartItems: List<CartItem>,
    private val adapter: BarFragment.BarAdapter
) : ObservableProperty<List<CartItem>>(cartItems) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: List<CartItem>,
        newValue: List<CartItem>
    ) {
        // Rows start at 1, so 2 old and 3 new items remove rows 1-2 and then insert rows 1-3.
        adapter.notifyItemRangeRemoved(1, oldValue.size)
        adapter.notifyItemRangeInserted(1, newValue.size)
    }
}
