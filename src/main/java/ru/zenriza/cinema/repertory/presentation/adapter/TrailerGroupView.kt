/*
 * Renders the new-trailers group. Both overrides cast the RepertoryItem to TrailerGroupViewModel,
 * so any other item throws ClassCastException. TrailerAdapter uses one layout for every trailer
 * and loads each thumbnail through picasso when it is available. On a tap it hands
 * onTrailerClickListener the trailer's source, preferring the high-quality one.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.repertory.RepertoryResources.id as RepertoryIds
import ru.zenriza.cinema.repertory.RepertoryResources.layout as RepertoryLayouts
import ru.zenriza.cinema.repertory.RepertoryResources.string as RepertoryStrings
import ru.zenriza.cinema.ui.ResourceIds.drawable as CoreDrawableIds
import ru.zenriza.cinema.repertory.presentation.RepertoryItem
import ru.zenriza.cinema.repertory.presentation.TrailerGroupViewModel
import ru.zenriza.cinema.shared.model.entity.RepertoryTrailer

class TrailerGroupView(
  context: Context,
  attrs: AttributeSet
) : BaseGroupView<RepertoryItem>(context, attrs) {
  /**
   * Receives the trailer source chosen on a tap; the default does nothing.
   */
  var onTrailerClickListener: (String) -> Unit = {}

  /**
   * The title is the same fixed string for every group; the cast only checks the item type.
   */
  override fun extractTitle(item: RepertoryItem): String {
    item as TrailerGroupViewModel

    return getStringRes(RepertoryStrings.repertory_category_new_trailers)
  }

  override fun createAdapter(item: RepertoryItem) =
    (item as TrailerGroupViewModel).run { TrailerAdapter(trailers) }

  /**
   * A single layout serves all items, so the view-type lambda ignores its argument.
   */
  inner class TrailerAdapter(
    trailers: List<RepertoryTrailer>
  ) : ItemListAdapter<RecyclerView.ViewHolder, RepertoryTrailer>(
    trailers,
    { RepertoryLayouts.view_release_group_trailer_item }
  ) {

    override fun createViewHolder(view: View) = TrailerViewHolder(view)

    override fun bindItem(holder: RecyclerView.ViewHolder, value: RepertoryTrailer) {
      val viewHolder = holder as TrailerViewHolder
      val item = value

      picasso?.let { picasso ->
        viewHolder.thumbnail.load(picasso, item.thumbnail, CoreDrawableIds.placeholder)
      }

      // A null title becomes empty text, so a recycled holder shows no stale title.
      viewHolder.title?.text = item.title ?: ""

      // Falls back to lowQuality when highQuality is null.
      viewHolder.view.setOnClickListener {
        onTrailerClickListener(item.highQuality ?: item.lowQuality)
      }
    }

    // title is nullable and set with a safe call, while thumbnail is required.
    inner class TrailerViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
      val thumbnail: ImageView = view.findViewByIdSafe(RepertoryIds.release_trailer_preview)

      val title: TextView? = view.findViewByIdSafe(RepertoryIds.view_repertory_trailer_group_item_title)
    }

  }
}
