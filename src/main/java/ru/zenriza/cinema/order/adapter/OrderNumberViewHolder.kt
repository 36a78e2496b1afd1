/*
 * Holds an order row's number TextView and QR ImageView, looked up once when created so binding
 * skips repeated searches of the view tree.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.checkout.R

class OrderNumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val numberView = view.findViewByIdSafe<View>(R.id.order_number_value) as TextView
    val qrView = view.findViewByIdSafe<View>(R.id.order_qr) as ImageView
}
