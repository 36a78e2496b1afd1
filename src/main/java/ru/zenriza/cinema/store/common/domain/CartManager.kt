package ru.zenriza.cinema.store.common.domain

/**
 * The cart shared by scheme, goods, bar, confirm and payment. Entries keep insertion order.
 * A seat is held once: adding a ticket for a seat already in the cart replaces it (new price or type).
 */
class CartManager {

    private val entries = mutableListOf<Pair<CartItem, Int>>()

    private fun indexOf(item: CartItem) =
        entries.indexOfFirst { it.first.javaClass == item.javaClass && it.first.id == item.id }

    fun add(item: CartItem) {
        val index = indexOf(item)
        when {
            index < 0 -> entries.add(item to 1)
            item is CartItem.TicketItem -> entries[index] = item to 1
            else -> entries[index] = item to entries[index].second + 1
        }
    }

    fun remove(item: CartItem) {
        val index = indexOf(item)
        if (index < 0) return
        val count = entries[index].second - 1
        if (count > 0) entries[index] = entries[index].first to count else entries.removeAt(index)
    }

    fun findItems(filter: (CartItem) -> Boolean): List<Pair<CartItem, Int>> = entries.filter { filter(it.first) }

    fun countOf(item: CartItem): Int = entries.getOrNull(indexOf(item))?.second ?: 0

    fun totalCount(): Int = entries.sumOf { it.second }

    fun clearCart() = entries.clear()
}
