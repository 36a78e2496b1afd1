/*
 * Maps each kind of cart content to the one OrderItem.CartItem row type, passing the caller's
 * position flags through unchanged.
 */
package ru.zenriza.cinema.order.adapter.model

import ru.zenriza.cinema.app.R
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getFormattedString

/** Builds the order table row of one order line; the position flags shape the row's background. */
object CartItemFactory {
    /**
     * The when is exhaustive over the sealed CartItem, so a new subclass fails to compile here
     * until it is mapped. Tickets get quantity 0 and a null info when the type title is empty; a
     * combo set with {"Sauce": ["A", "B"]} gets the info "Sauce: A, B".
     */
    fun create(c: CartItem, fragment: AppConfigProvider, isFirst: Boolean, isLast: Boolean, isSeparate: Boolean) =
        when (c) {
            is OrderItem.Ticket -> OrderItem.CartItem(
                fragment.getFormattedString(R.string.order_ticket_template, c.row, c.seat),
                c.ticketTypeTitle.takeIf { it.isNotEmpty() }, 0, c.price, isFirst, isLast, isSeparate
            )
            is OrderItem.Goods -> OrderItem.CartItem(c.title, null, c.count, c.price, isFirst, isLast, isSeparate)
            is OrderItem.Bar -> OrderItem.CartItem(c.title, null, c.count, c.price, isFirst, isLast, isSeparate)
            is OrderItem.ComboSet -> OrderItem.CartItem(
                c.title,
                c.modifiers.entries.joinToString("\n") { (group, items) -> group + ": " + items.joinToString() },
                c.count, c.price, isFirst, isLast, isSeparate
            )
        }
}
