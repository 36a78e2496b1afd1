/*
 * Renders a group of releases for one category. Both extractTitle and createAdapter cast the
 * incoming RepertoryItem to ReleaseGroupViewModel, so any other item type throws
 * ClassCastException. ReleaseAdapter binds each release and reads the outer view's itemType,
 * minimumDisplayedRating and onReleaseClickListener at bind time, so these should be set before
 * items are bound. The category decides the heading, the analytics block reported on a tap and
 * whether a start date is shown.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.repertory.RepertoryResources.id as RepertoryIds
import ru.zenriza.cinema.repertory.RepertoryResources.layout as RepertoryLayouts
import ru.zenriza.cinema.repertory.RepertoryResources.string as RepertoryStrings
import ru.zenriza.cinema.ui.ResourceIds.drawable as CoreDrawableIds
import ru.zenriza.cinema.repertory.presentation.ReleaseCategory
import ru.zenriza.cinema.repertory.presentation.ReleaseGroupViewModel
import ru.zenriza.cinema.repertory.presentation.RepertoryItem
import ru.zenriza.cinema.shared.viewmodel.ReleaseMixedModel
import ru.zenriza.cinema.widget.RatingView
import ru.zenriza.cinema.widget.ReleaseLabelsView

class ReleaseGroupView(
  context: Context,
  attrs: AttributeSet
) : BaseGroupView<RepertoryItem>(context, attrs) {

  /**
   * Values for itemType; each one selects an item layout in ReleaseAdapter, and TYPE_LARGE_POSTER
   * also switches the poster to the bigger placeholder.
   */
  companion object {
    private const val TYPE_DEFAULT = 0
    private const val TYPE_LARGE_POSTER = 1
    private const val TYPE_WITHOUT_GENRE = 2
  }

  /**
   * Called with the tapped release and the analytics block that matches the group's category; the
   * default does nothing.
   */
  var onReleaseClickListener: (ReleaseMixedModel, AnalyticsEvents.HomeBlock) -> Unit = { _, _ -> }
  /**
   * Layout choice shared by every item in the group; it is read again each time the adapter asks
   * for a view type.
   */
  var itemType: Int = TYPE_DEFAULT
  /**
   * Ratings below this value are hidden; with the default 0.0, every rating is shown, including a
   * missing one.
   */
  var minimumDisplayedRating: Double = .0

  /**
   * The when is used as an expression and has no else, so any new ReleaseCategory value must be
   * added here for the code to compile.
   */
  override fun extractTitle(item: RepertoryItem): String {
    val category = (item as ReleaseGroupViewModel).category

    return getStringRes(
      when (category) {
        ReleaseCategory.Premieres -> RepertoryStrings.repertory_category_premieres
        ReleaseCategory.Theatre -> RepertoryStrings.repertory_category_non_movie
        ReleaseCategory.ForKids -> RepertoryStrings.repertory_category_for_kids
        ReleaseCategory.Exclusive -> RepertoryStrings.repertory_category_exclusive
        ReleaseCategory.Topical -> RepertoryStrings.repertory_category_topical
        ReleaseCategory.Soon -> RepertoryStrings.repertory_category_soon
        ReleaseCategory.ProCulture -> RepertoryStrings.repertory_category_pro_culture
      }
    )
  }

  /**
   * The category is passed to the adapter so that click analytics and the Soon date can be derived
   * for each item.
   */
  override fun createAdapter(item: RepertoryItem) =
    (item as ReleaseGroupViewModel).run { ReleaseAdapter(releases, category) }

  /**
   * Adapter for one group's releases; its layout lambda maps a view type to a layout and falls
   * back to the default layout for any unknown value.
   */
  inner class ReleaseAdapter(
    releases: List<ReleaseMixedModel>,
    private val category: ReleaseCategory
  ) : ItemListAdapter<RecyclerView.ViewHolder, ReleaseMixedModel>(
    releases,
    // Picks the item layout for the given item type
    { if (it == TYPE_LARGE_POSTER) RepertoryLayouts.view_release_group_item_with_large_poster
    else if (it == TYPE_WITHOUT_GENRE) RepertoryLayouts.view_release_group_item_without_genre
    else RepertoryLayouts.view_release_group_item }
  ) {

    // Clips the poster to its outline so the loaded image follows the view's shape.
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
      return ReleaseViewHolder(view).apply {
        poster.clipToOutline = true
      }
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, value: ReleaseMixedModel) {
      val viewHolder = holder as ReleaseViewHolder
      val mixedModel = value
      val item = mixedModel.viewModel
      // The position only feeds getItemViewType, which ignores it, so the result is always the
      // view's itemType.
      val itemType = getItemViewType(items.indexOf(mixedModel))

      viewHolder.apply {
        // Each bind replaces the click listener, so a recycled holder reports the item it
        // currently shows.
        view.setOnClickListener {
          onReleaseClickListener(
            mixedModel,
            when (category) {
              ReleaseCategory.Premieres -> AnalyticsEvents.HomeBlock.PREMIERES
              ReleaseCategory.Theatre -> AnalyticsEvents.HomeBlock.THEATRE
              ReleaseCategory.ForKids -> AnalyticsEvents.HomeBlock.FOR_KIDS
              ReleaseCategory.Exclusive -> AnalyticsEvents.HomeBlock.EXCLUSIVE
              ReleaseCategory.Topical -> AnalyticsEvents.HomeBlock.TOPICAL
              ReleaseCategory.Soon -> AnalyticsEvents.HomeBlock.SOON
              ReleaseCategory.ProCulture -> AnalyticsEvents.HomeBlock.PRO_CULTURE
            }
          )
        }

        // Shown only for the Soon category when a start date exists; the safe call skips layouts
        // that lack this view.
        dateSoon?.let {
          it.setVisibleOrGone(category == ReleaseCategory.Soon && item.russiaStartDate != null)
        }

        // Without a date the text is set to empty, so a recycled holder shows no stale date.
        if (category == ReleaseCategory.Soon) {
          dateSoon?.text =
            item.russiaStartDate?.format(DateFormats.dayMonthShort)?.let { date ->
              getFormattedString(
                RepertoryStrings.date_from,
                date
              )
            } ?: ""
        }

        // Falls back to a placeholder title string when the release has no title.
        title?.text = item.title ?: getStringRes(RepertoryStrings.repertory_no_release_title)

        // A missing IMDb rating counts as 0.0. For example, with minimumDisplayedRating at 6.0, a
        // rating of 5.8 or a missing rating hides the view, while 6.0 shows it.
        val imdb = item.rating.imdb ?: .0
        val isRatingVisible = imdb >= minimumDisplayedRating

        rating.setVisibleOrGone(isRatingVisible)

        if (isRatingVisible) {
          rating.rating = imdb
        }

        // Poster loading is skipped when picasso is null; the large-poster type uses the bigger
        // placeholder.
        picasso?.let { picasso ->
          val placeholder =
            if (itemType == TYPE_LARGE_POSTER) CoreDrawableIds.placeholder_big
            else CoreDrawableIds.placeholder

          poster.load(picasso, item.poster, placeholder)
        }

        // Only the default layout gets the main-genre label, and nothing is added when the release
        // has no main genre.
        if (itemType == TYPE_DEFAULT) {
          labels?.setLabels {
            item.genres?.mainGenre?.let { addRegularLabel(it) }
          }
        }
      }
    }

    // Ignores the position, so every item in the group uses the same view type.
    override fun getItemViewType(position: Int): Int {
      return itemType
    }

    // The nullable fields are used with safe calls, so a layout that lacks one of those views just
    // skips that part of binding; poster and rating are required.
    inner class ReleaseViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
      val poster: ImageView = view.findViewByIdSafe(RepertoryIds.view_release_group_item_poster)
      val labels: ReleaseLabelsView? = view.findViewByIdSafe(RepertoryIds.view_release_group_item_labels)
      val title: TextView? = view.findViewByIdSafe(RepertoryIds.view_release_group_item_title)
      val rating: RatingView = view.findViewByIdSafe(RepertoryIds.view_release_group_item_rating)
      val dateSoon: TextView? = view.findViewByIdSafe(RepertoryIds.view_release_group_item_date_soon)
    }
  }
}
