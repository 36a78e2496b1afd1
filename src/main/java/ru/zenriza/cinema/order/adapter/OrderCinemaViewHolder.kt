/*
 * Caches the cinema title, address and phone TextViews of an order row, found once at
 * construction; each cast throws there if that id maps to a non-TextView.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.checkout.R

class OrderCinemaViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val cinemaTitleView = view.findViewByIdSafe<View>(R.id.order_cinema_title) as TextView
    val cinemaAddressView = view.findViewByIdSafe<View>(R.id.order_cinema_address) as TextView
    val cinemaPhoneView = view.findViewByIdSafe<View>(R.id.order_cinema_phone) as TextView
}
