/*
 * Shows a wrapping row of small square images loaded with Picasso, one per URL. setThumbnails
 * rebuilds the children from scratch, adding a background-styled placeholder for each entry and
 * then loading or clearing each one by position. In the layout editor, two placeholders are shown.
 */
package ru.zenriza.cinema.store.common.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.squareup.picasso.Picasso
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.payment.PaymentResources

internal class ThumbnailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FlexboxLayout(context, attrs),
    AppConfigProvider {

    /**
     * Lazy, so the dp conversion runs on first use, giving 40dp thumbnails with 8dp spacing.
     */
    private val defaultSize by lazy { dpToPx(40) }
    private val defaultMargin by lazy { dpToPx(8) }

    init {
        flexWrap = FlexWrap.WRAP
        if (isInEditMode)
            addPlaceholders(2)
    }

    /** Отображает [thumbnailUrls] (новые мини-иконки и удаляет все старые иконки) */
    internal fun setThumbnails(
        thumbnailUrls: List<String?>,

        picasso: Picasso
    ) {
        removeAllViews()
        addPlaceholders(thumbnailUrls.size)
        // Child count equals the list size here, so each index lines up with its URL; for example,
        // [a, null, c] loads a and c and clears the middle view.
        for (index in 0 until childCount) {
            thumbnailUrls.getOrNull(index)
                ?.let { loadThumbnail(index, it, picasso) }
                ?: clearThumbnail(index)
        }
    }

    private fun loadThumbnail(
        index: Int,
        url: String,

        picasso: Picasso
    ) {
        // Out-of-range indexes are ignored rather than failing on the cast.
        if (index >= childCount) return
        val thumbnailView: ImageView = getChildAt(index) as ImageView
        thumbnailView.load(
            picasso,
            url,
            width = defaultSize,
            height = defaultSize,
            radius = dpToPx(4),
            margin = dpToPx(1)
        )
    }

    private fun clearThumbnail(index: Int) {
        if (index >= childCount) return
        val thumbnailView: ImageView = getChildAt(index) as ImageView
        thumbnailView.setImageDrawable(null)
    }

    private fun addPlaceholders(count: Int) {
        if (count <= 0) return
        for (index in 1..count)
            addView(createImageView(), createLayoutParams())
    }

    private fun createImageView(): ImageView =
        ImageView(context).apply {
            setBackgroundResource(PaymentResources.DrawableIds.store_item_image_background)
        }

    private fun createLayoutParams(): LayoutParams =
        LayoutParams(defaultSize, defaultSize).apply {
            // Only right and bottom margins are set, so spacing falls between thumbnails and
            // between wrapped rows.
            setMargins(0, 0, defaultMargin, defaultMargin)
        }
}
