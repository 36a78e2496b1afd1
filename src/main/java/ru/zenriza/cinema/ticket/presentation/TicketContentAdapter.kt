/*
 * Binds ticket card models to poster cards in a list and reports taps back through onItemClick.
 * Each holder is set up once in createViewHolder, and bindItem fills every view again for each
 * item it is reused for. Poster loading is asynchronous: bindItem shows a loading overlay and
 * hands a PosterLoadCallback to load, and the callback hides the overlay and applies or clears the
 * grayscale filter once the image arrives or fails.
 */
package ru.zenriza.cinema.ticket.presentation

import android.content.Context
import android.content.res.Resources
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.formatDate
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.extensions.getTicketStatusResId
import ru.zenriza.cinema.order.adapter.model.TicketStatus
import ru.zenriza.cinema.ticket.R

internal class TicketContentAdapter(
    list: List<TicketContentViewModel>,
    private val context: Context,
    private val picasso: Picasso,
    private val onItemClick: (TicketContentViewModel) -> Unit
) : ItemListAdapter<TicketContentAdapter.TicketContentViewHolder, TicketContentViewModel>(list, R.layout.ticket_content_card), AppConfigProvider {

    /**
     * Supplies the context's resources to the AppConfigProvider contract this adapter implements.
     */
    override fun getResources(): Resources = context.resources

    override fun createViewHolder(view: View): TicketContentViewHolder {
        return TicketContentViewHolder(view).apply {
            // Clipping to the background outline cuts the poster image to the shape of the view's
            // background.
            posterView.outlineProvider = ViewOutlineProvider.BACKGROUND
            posterView.clipToOutline = true
            // One listener per holder; it looks up the position at click time rather than storing
            // it here, because a holder is rebound to different items.
            itemView.setOnClickListener(TicketContentClickListener(this, this@TicketContentAdapter))
        }
    }

    override fun bindItem(holder: TicketContentViewHolder, item: TicketContentViewModel) {

        val ticketStatus = item.detailedViewModel.status

        with(holder) {

            val imageCallback = TicketContentViewHolder.PosterLoadCallback(this, ticketStatus)

            // Holders are recycled, so the overlay is reset to visible and fully opaque before
            // every load; the callback hides it again.
            loadingView.makeVisible()
            loadingView.alpha = 1f

            // The dp values are converted to pixels before being passed to load, and the callback
            // is tied to this holder and this item's status.
            posterView.load(
                picasso,
                item.detailedViewModel.posterUrl,
                null,
                imageCallback,
                dpToPx(232),
                dpToPx(352),
                dpToPx(8),
                0
            )

            // Only PROCESSING and REFUND_ISSUED show the status label, though its text is set for
            // every status.
            statusView.setVisibleOrGone(ticketStatus.isProcessingOrRefunded())
            statusView.text = getStringRes(ticketStatus.getTicketStatusResId())
            // A passed seance always shows the checkmark in place of the age rating.
            badgeView.setImageResource(
                if (ticketStatus != TicketStatus.SEANCE_PASSED) {
                    // An unknown or missing rating gives 0, which leaves the badge without an
                    // image; for example "12+" maps to ticket_age_rating_12 and "21+" to 0.
                    item.ageRating?.getAgeRatingResId() ?: 0
                } else {
                    ru.zenriza.cinema.resources.R.drawable.ic_checkmark_white_circled
                }
            )
            // Without a date or a movie title the card falls back to the ticket_no_date and
            // ticket_no_movie strings.
            dateView.text = item.dateTime?.let {
                formatDate(R.string.ticket_content_card_datetime_format, it)
            } ?: getStringRes(R.string.ticket_no_date)
            titleView.text = item.movie ?: getStringRes(R.string.ticket_no_movie)
        }
    }

    private fun TicketStatus.isProcessingOrRefunded(): Boolean {
        return this == TicketStatus.PROCESSING || this == TicketStatus.REFUND_ISSUED
    }

    private fun String.getAgeRatingResId(): Int? {
        return when (this) {
            "0+" -> R.drawable.ticket_age_rating_0
            "6+" -> R.drawable.ticket_age_rating_6
            "12+" -> R.drawable.ticket_age_rating_12
            "16+" -> R.drawable.ticket_age_rating_16
            "18+" -> R.drawable.ticket_age_rating_18
            else -> null
        }
    }

    private class TicketContentClickListener(
        private val holder: TicketContentViewHolder,
        private val adapter: TicketContentAdapter
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // NO_POSITION means the holder is not bound to a current item, for example while it is
            // being removed; returning early avoids indexing items with -1.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            adapter.onItemClick(adapter.items[position])
        }
    }

    internal class TicketContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val posterView: ImageView = view.findViewByIdSafe(R.id.ticket_content_card_poster)
        val loadingView: View = view.findViewByIdSafe(R.id.ticket_content_card_loading)
        val statusView: TextView = view.findViewByIdSafe(R.id.ticket_content_card_status)
        val badgeView: ImageView = view.findViewByIdSafe(R.id.ticket_content_card_badge)
        val dateView: TextView = view.findViewByIdSafe(R.id.ticket_content_card_date)
        val titleView: TextView = view.findViewByIdSafe(R.id.ticket_content_card_title)

        /**
         * A saturation of zero removes all colour; each holder builds this filter once and reuses
         * it for every load.
         */
        private val grayscaleFilter = ColorMatrixColorFilter(
            ColorMatrix().apply { setSaturation(0f) }
        )

        internal class PosterLoadCallback(private val holder: TicketContentViewHolder, private val status: TicketStatus) : Callback {

            override fun onSuccess() {
                // Setting null for other statuses matters because a recycled holder may still
                // carry the grayscale filter from a refunded ticket.
                holder.posterView.colorFilter = if (status == TicketStatus.REFUND_ISSUED) {
                    holder.grayscaleFilter
                } else {
                    null
                }
                holder.loadingView.makeGone()
            }

            // On failure the overlay is still hidden, so the card does not stay in its loading
            // state.
            override fun onError(e: Exception) {
                holder.loadingView.makeGone()
            }
        }
    }
}
