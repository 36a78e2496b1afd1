/*
 * Holds the views of the about-cinema row: a title, an image clipped to its background shape and a
 * nested highlights list with spacing between items. Both listener classes pass the cinema id from
 * an AboutCinemaViewModel to the click callback given to the constructor. The resources for the dp
 * sizes come from the item view's context.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.content.res.Resources
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.presentation.AboutCinemaViewModel

internal class CinemaAboutViewHolder(itemView: View, private val onCinemaInfoClick: (Int) -> Unit) : BaseViewHolder(
    itemView,
), AppConfigProvider {

    val contactsTitle = itemView.findViewByIdSafe<TextView>(R.id.repertory_content_contacts_title)
    val aboutImage = itemView.findViewByIdSafe<ImageView>(R.id.repertory_content_about_cinema_image)
    val highlightsList =
        itemView.findViewByIdSafe<RecyclerView>(R.id.repertory_content_about_cinema_highlights)

    init {
        // Clip the image to the shape of its background
        aboutImage.apply {
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }
        // The decoration is added once here in init, not on each bind, so reusing a recycled
        // holder does not stack extra spacing on the nested list.
        highlightsList.addItemDecoration(SpacingItemDecoration(dpToPx(8), dpToPx(16), 0L))
    }

    /**
     * The resources come from the item view's context, which is already set when init runs its dp
     * conversions.
     */
    override fun getResources(): Resources = itemView.context.resources

    class CinemaInfoClickListener(
        private val holder: CinemaAboutViewHolder,
        private val viewModel: AboutCinemaViewModel,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // cinemaId is read when the click happens, so the callback gets the view model's
            // current id.
            holder.onCinemaInfoClick.invoke(viewModel.cinemaId)
        }
    }

    class CinemaInfoTapListener(
        private val holder: CinemaAboutViewHolder,
        private val viewModel: AboutCinemaViewModel,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            holder.onCinemaInfoClick.invoke(viewModel.cinemaId)
        }
    }
}
