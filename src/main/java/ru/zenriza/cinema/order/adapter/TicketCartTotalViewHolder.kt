/*
 * Caches a cart-total row: the item-count title, the intermediate, card-discount, discount and
 * total price values, and the bonus-to-add count, all as TextViews. Each is found and cast once in
 * the constructor, so binding reuses them.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.checkout.R

class TicketCartTotalViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val countTitleView = view.findViewByIdSafe<View>(R.id.ticket_cart_total_item_count_title) as TextView
    val intermediatePriceView = view.findViewByIdSafe<View>(R.id.ticket_cart_total_intermediate_price_value) as TextView
    val cardDiscountView = view.findViewByIdSafe<View>(R.id.ticket_cart_card_discount_value) as TextView
    val discountView = view.findViewByIdSafe<View>(R.id.ticket_cart_discount_value) as TextView
    val totalPriceView = view.findViewByIdSafe<View>(R.id.ticket_cart_total_price_value) as TextView
    val addBonusCountView = view.findViewByIdSafe<View>(R.id.ticket_cart_add_bonus_count) as TextView
    /**
     * ConstraintLayout Groups; setting visibility on a Group applies it to every view the group
     * references in the layout.
     */
    val cardDiscountGroup = view.findViewByIdSafe<View>(R.id.ticket_cart_card_discount_group) as Group
    val discountGroup = view.findViewByIdSafe<View>(R.id.ticket_cart_discount_group) as Group
}
