/*
 * Base for a titled horizontal list block on the repertory screen. Inflating the shared layout in
 * init gives every subclass the same title, list, "all" button and indicators. Assigning viewModel
 * then asks the subclass hooks for the title, adapter, button visibility and click handling.
 * Unless the view is a BannerGroupView, a scroll listener calls onScrollItemListener when the list
 * comes to rest on a new last visible position and the view model is one of the known block types.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.presentation.CinemaGroupViewModel
import ru.zenriza.cinema.repertory.presentation.NewsGroupViewModel
import ru.zenriza.cinema.repertory.presentation.PromoGroupViewModel
import ru.zenriza.cinema.repertory.presentation.ReleaseCategory
import ru.zenriza.cinema.repertory.presentation.ReleaseGroupViewModel
import ru.zenriza.cinema.repertory.presentation.RepertoryItem
import ru.zenriza.cinema.repertory.presentation.TrailerGroupViewModel
import ru.zenriza.cinema.widget.IndicatorsView

abstract class BaseGroupView<VM : RepertoryItem>(
  context: Context,
  attrs: AttributeSet?
) : ConstraintLayout(context, attrs), AppConfigProvider {

  /**
   * Lazy so the lookup happens after init has inflated the layout; an eager lookup would run
   * before inflation and find nothing.
   */
  val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.view_release_group_list) }

  var viewModel: VM? = null
    set(value) {
      // Assigning null only stores it; the previously bound title, adapter and button stay on
      // screen.
      field = value
      value?.run {
        extractTitle(this).also { title ->
          findViewById<TextView>(R.id.view_release_group_title).setVisibleOrGone(title.isNotBlank())
          findViewById<TextView>(R.id.view_release_group_title).text = title
        }
        // Each assignment replaces the list's adapter with whatever createAdapter returns for the
        // new model.
        findViewById<RecyclerView>(R.id.view_release_group_list).adapter = createAdapter(this)
        findViewById<TextView>(R.id.view_release_group_all).setVisibleOrGone(isAllButtonVisible)
        // The click handler captures this model, so a later reassignment installs a new handler
        // for the new one.
        findViewById<TextView>(R.id.view_release_group_all).setOnClickListener { onAllClicked(this) }
      }
    }

  var picasso: Picasso? = null

  /**
   * Writes the text directly but leaves visibility alone, unlike the viewModel setter, which hides
   * blank titles.
   */
  var title: String by Delegates.observable("") { _, _, title ->
    findViewById<TextView>(R.id.view_release_group_title).text = title
  }

  var onScrollItemListener: () -> Unit = {}

  /**
   * Starts at -1 so the first idle state at any real position, including 0, counts as new.
   */
  private var lastScrollPosition: Int = -1

  init {
    View.inflate(context, R.layout.view_release_group, this)
    recyclerView.addItemDecoration(
      SpacingItemDecoration(
        { true },
        { positionInfo, rect ->
          rect.left = dpToPx(if (positionInfo.isFirst) 16 else 6)
          rect.right = dpToPx(if (positionInfo.isLast) 16 else 6)
        }
      )
    )
    if (this !is BannerGroupView) {
      // Fires the scroll listener once the list settles on a new first item of a known block
      val recyclerScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          super.onScrollStateChanged(recyclerView, newState)

          recyclerView.layoutManager.let {
            // Requires a LinearLayoutManager; any other layout manager fails this cast.
            it as LinearLayoutManager
            val position = it.findLastVisibleItemPosition()
            // Example: settling with item 3 last visible fires once; a later settle still ending
            // at 3 does not, while one ending at 4 does.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
              position >= 0 &&
              lastScrollPosition != position
            ) {
              lastScrollPosition = position

              // The block constant only decides whether to call the listener; an unknown view
              // model type yields null and skips it.
              when (viewModel) {
                is ReleaseGroupViewModel ->
                  (viewModel as? ReleaseGroupViewModel)?.let { groupViewModel ->
                    when (groupViewModel.category) {
                      ReleaseCategory.Premieres -> AnalyticsEvents.HomeBlock.PREMIERES
                      ReleaseCategory.Theatre -> AnalyticsEvents.HomeBlock.THEATRE
                      ReleaseCategory.ForKids -> AnalyticsEvents.HomeBlock.FOR_KIDS
                      ReleaseCategory.Exclusive -> AnalyticsEvents.HomeBlock.EXCLUSIVE
                      ReleaseCategory.Topical -> AnalyticsEvents.HomeBlock.TOPICAL
                      ReleaseCategory.Soon -> AnalyticsEvents.HomeBlock.SOON
                      ReleaseCategory.ProCulture -> AnalyticsEvents.HomeBlock.PRO_CULTURE
                    }
                  }
                is TrailerGroupViewModel -> AnalyticsEvents.HomeBlock.TRAILERS
                is CinemaGroupViewModel -> AnalyticsEvents.HomeBlock.CINEMAS
                is NewsGroupViewModel -> AnalyticsEvents.HomeBlock.NEWS
                is PromoGroupViewModel -> AnalyticsEvents.HomeBlock.PROMOS
                else -> null
              }?.run { onScrollItemListener() }
            }
          }
        }
      }
      recyclerView.addOnScrollListener(recyclerScrollListener)
    }
  }

  abstract fun extractTitle(viewModel: VM): String

  open val isAllButtonVisible: Boolean
    get() = false

  open fun onAllClicked(viewModel: VM) = Unit

  abstract fun createAdapter(viewModel: VM): RecyclerView.Adapter<*>

  /**
   * A size of 0 or less hides the indicators.
   */
  open fun setIndicatorsViewSize(size: Int) {
    findViewById<IndicatorsView>(R.id.view_indicators).setVisibleOrGone(size > 0)
    findViewById<IndicatorsView>(R.id.view_indicators).size = size
  }

  open fun setIndicatorsViewSelectedItem(position: Int) {
    findViewById<IndicatorsView>(R.id.view_indicators).selectedItemIndex = position
  }
}
