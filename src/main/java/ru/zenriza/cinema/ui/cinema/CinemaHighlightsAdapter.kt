/*
 * Shows a cinema's highlights as rows of header and value text, using ItemListAdapter with the
 * cinema_highlights_item layout. Every row calls onCinemaInfoClick with the cinemaId given to the
 * constructor, whichever highlight was tapped.
 */
package ru.zenriza.cinema.ui.cinema

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.repertory.AppResources
import ru.zenriza.cinema.shared.model.entity.CinemaHighlight

class CinemaHighlightsAdapter(
    highlights: List<CinemaHighlight>,
    private val cinemaId: Int,
    private val onCinemaInfoClick: (cinemaId: Int) -> Unit
) : ItemListAdapter<CinemaHighlightsAdapter.HighlightViewHolder, CinemaHighlight>(
    highlights,
    AppResources.LayoutResources.cinema_highlights_item
) {

    /**
     * The listener does not depend on the bound item, so it is set once when the holder is created
     * rather than on each bind.
     */
    override fun createViewHolder(view: View): HighlightViewHolder {
        return HighlightViewHolder(view).apply {
            view.setOnClickListener { onCinemaInfoClick(cinemaId) }
        }
    }

    override fun bindItem(holder: HighlightViewHolder, value: CinemaHighlight) {
        holder.headerView.text = value.header
        holder.valueView.text = value.value
    }

    /**
     * The two text views are looked up once, when the holder is created, so bindItem only sets
     * text.
     */
    class HighlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val headerView = itemView.findViewByIdSafe<TextView>(
            AppResources.CinemaIds.repertory_cinema_highlights_item_header
        )

        val valueView = itemView.findViewByIdSafe<TextView>(
            AppResources.CinemaIds.repertory_cinema_highlights_item_value
        )
    }
}
