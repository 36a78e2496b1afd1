package ru.zenriza.cinema.store.common.domain

/**
 * One kind per list of the order: tickets (seats), goods, bar items and combo-set assemblies.
 * The cart matches items by kind and [id]; for a combo set [id] is the assembly id.
 */
sealed class CartItem {
    abstract val id: String
    abstract val price: Long

    data class TicketItem(
        override val id: String,
        override val price: Long,
        val ticketTypeId: String? = null,
        val ticketTypeName: String? = null
    ) : CartItem()

    data class GoodsItem(override val id: String, val title: String, override val price: Long) : CartItem()

    data class BarItem(override val id: String, val title: String, override val price: Long) : CartItem()

    data class ComboSetItem(override val id: String, override val price: Long) : CartItem()
}
