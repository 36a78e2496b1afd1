/*
 * Caches a cart line's name, info, quantity and price TextViews, each resolved and cast once when
 * the holder is built.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.checkout.R

class TicketCartItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val nameView = view.findViewByIdSafe<View>(R.id.ticket_cart_item_name) as TextView

    val infoView = view.findViewByIdSafe<View>(R.id.ticket_cart_item_info) as TextView

    val quantityView = view.findViewByIdSafe<View>(R.id.ticket_cart_item_quantity) as TextView

    val priceView = view.findViewByIdSafe<View>(R.id.ticket_cart_item_price) as TextView

    /**
     * Kept as a plain View with no cast, so any view type with this id fits.
     */
    val headerSeparator = view.findViewByIdSafe<View>(R.id.ticket_cart_header_separator)
}
