/*
 * Binds a store list header from three resource ids: an image drawable, a title string and a
 * subtitle string, each set directly on its view with no visibility handling.
 */
package ru.zenriza.cinema.store.common.presentation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.payment.PaymentResources

internal class StoreHeaderViewHolder(view: View) : StoreViewHolder(view) {

    private val headerImage: ImageView = view.findViewByIdSafe(PaymentResources.ViewIds.store_content_header_image)
    private val headerTitle: TextView = view.findViewByIdSafe(PaymentResources.ViewIds.store_content_header_title)
    private val headerSubtitle: TextView = view.findViewByIdSafe(PaymentResources.ViewIds.store_content_header_subtitle)

    internal fun bind(imageRes: Int, titleRes: Int, subtitleRes: Int) {
        headerImage.setImageResource(imageRes)
        headerTitle.setText(titleRes)
        headerSubtitle.setText(subtitleRes)
    }
}
