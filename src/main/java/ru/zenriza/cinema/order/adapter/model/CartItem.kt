package ru.zenriza.cinema.order.adapter.model

/** The contents of an order: OrderItem.Ticket, Goods, Bar and ComboSet; [price] is the line total. */
sealed class CartItem {
    abstract val price: Long
}
