/*
 * Holds the order total TextView, found once at construction; the cast throws if that id is not a
 * TextView.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.checkout.R

class OrderTotalViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val totalValueView = view.findViewByIdSafe<View>(R.id.order_total_value) as TextView
}
