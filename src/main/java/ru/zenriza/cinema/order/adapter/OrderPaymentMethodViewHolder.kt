/*
 * Caches a payment-method row's title text, method image and selected-state image, plus a
 * separator kept as a plain View; the three typed casts run once in the constructor and throw if
 * the layout's types differ.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.checkout.R

class OrderPaymentMethodViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val titleView = view.findViewByIdSafe<View>(R.id.order_payment_method_title) as TextView
    val methodImageView = view.findViewByIdSafe<View>(R.id.order_payment_method_image) as ImageView
    val selectedImageView = view.findViewByIdSafe<View>(R.id.order_payment_method_selected_image) as ImageView
    val separatorView = view.findViewByIdSafe<View>(R.id.order_payment_method_separator)
}
