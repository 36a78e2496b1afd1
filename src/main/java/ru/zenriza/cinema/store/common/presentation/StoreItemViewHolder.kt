/*
 * Base view holder for a store product row: it looks up the title, description, image, price and
 * action views once, sets up image clipping and button barriers at construction, and fills the row
 * from a StoreItemViewModel in bind. Subclasses reuse priceView and actionButton to add their own
 * controls.
 */
package ru.zenriza.cinema.store.common.presentation

import android.content.res.Resources
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import com.squareup.picasso.Picasso
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.AppUtils
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.setTextOrGone
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.payment.PaymentResources

internal open class StoreItemViewHolder(
    view: View,

    private val picasso: Picasso
) : StoreViewHolder(view),
    AppConfigProvider {

    private val titleView: TextView = view.findViewByIdSafe(PaymentResources.ViewIds.store_content_item_title)
    private val descriptionView: TextView = view.findViewByIdSafe(PaymentResources.ViewIds.store_content_item_description)
    private val imageView: ImageView = view.findViewByIdSafe(PaymentResources.ViewIds.store_content_item_image)
    protected val priceView: TextView = view.findViewByIdSafe(PaymentResources.ViewIds.store_content_item_price)
    protected val actionButton: Button = view.findViewByIdSafe(PaymentResources.ViewIds.store_content_item_action)

    init {
        // Clipping to the background outline makes the image take the shape of its background
        // drawable.
        imageView.outlineProvider = ViewOutlineProvider.BACKGROUND
        imageView.clipToOutline = true
        listOf<Barrier>(
            view.findViewByIdSafe(PaymentResources.ViewIds.store_content_item_buttons_barrier_top),
            view.findViewByIdSafe(PaymentResources.ViewIds.store_content_item_buttons_barrier_end)
        ).filter {
            // Only barriers with no references from the layout get the action button and counter
            // ids, so references set in XML are kept.
            it.referencedIds.isEmpty()
        }.forEach {
            it.referencedIds = intArrayOf(
                PaymentResources.ViewIds.store_content_item_action,
                PaymentResources.ViewIds.store_content_item_counter
            )
        }
    }

    fun bind(item: StoreItemViewModel, priceRes: Int) {
        titleView.setText(item.title)
        descriptionView.setTextOrGone(item.description)
        // A null price hides the label and skips formatting; otherwise the price is formatted as
        // money and placed into the priceRes string.
        priceView.setVisibleOrGone(item.price != null)
        item.price?.let { price ->
            priceView.setText(getFormattedString(priceRes, AppUtils.formatMoney(price)))
        }
        // The image is requested at 80dp square with a 4dp corner radius.
        imageView.load(
            picasso,
            item.image,
            width = dpToPx(80),
            height = dpToPx(80),
            radius = dpToPx(4),
            margin = dpToPx(1)
        )
    }

    /**
     * Supplies the item view's Resources, as AppConfigProvider requires.
     */
    override fun getResources(): Resources = itemView.resources
}
