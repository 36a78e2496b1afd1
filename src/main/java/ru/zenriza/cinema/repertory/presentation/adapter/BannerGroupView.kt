/*
 * Shows banners in a horizontally paging list with page indicators, and reports banner selection
 * and clicks through its callback properties. createAdapter builds the adapter from the view
 * model, sizes the indicators and swaps in a fresh scroll listener that reports each settled
 * position. AutoScroller is called once per tick from a timer and advances the same list, wrapping
 * back to the start. It reads itemCount, which is set only in createAdapter, so ticks that arrive
 * before binding have no effect. The init block attaches a PagerSnapHelper so that every scroll
 * settles on a single banner.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.screenPercentToPx
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.presentation.BannerGroupViewModel
import ru.zenriza.cinema.shared.model.entity.Banner
import rx.functions.Action1
import ru.zenriza.cinema.common.R as CommonR

class BannerGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    BaseGroupView<BannerGroupViewModel>(context, attrs) {

  /**
   * Holds the banner count from the last createAdapter call. AutoScroller reads it to decide
   * whether to scroll and where to wrap.
   */
  private var itemCount: Int = 0
  var onBannerClickListener: (url: String?, id: String) -> Unit = { _, _ -> Unit }
  var onBannerSelected: (bannerId: String) -> Unit = {}
  var autoScrollPaused: () -> Boolean = { false }
  /**
   * Holds the last position passed to onBannerSelected. It starts at -1, so the first settled
   * position is always reported.
   */
  private var selectedPosition: Int = -1
  private var bannerScrollListener: RecyclerView.OnScrollListener? = null

  override fun createAdapter(viewModel: BannerGroupViewModel): RecyclerView.Adapter<*> {
    this.itemCount = viewModel.banners.size
    val adapter = BannerAdapter(viewModel.banners)

    // Indicators appear only for two or more banners. With one banner or none, the indicator view
    // is sized to 0.
    if (adapter.itemCount > 1) {
      setIndicatorsViewSize(adapter.itemCount)
      setIndicatorsViewSelectedItem(0)
    } else {
      setIndicatorsViewSize(0)
    }

    // Dropping the previous listener keeps repeated createAdapter calls from stacking listeners
    // that would each report the same selection.
    bannerScrollListener?.let { recyclerView.removeOnScrollListener(it) }
    bannerScrollListener = null

    if (adapter.itemCount > 1) {
      recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          super.onScrollStateChanged(recyclerView, newState)

          val lm = recyclerView.layoutManager as LinearLayoutManager
          // Takes the last visible item as the current banner, which is the same rule AutoScroller
          // uses.
          val position = lm.findLastVisibleItemPosition()

          // Only the idle state counts, so a banner is reported once a swipe or fling has settled
          // and not while it is still moving.
          if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= 0) {
            if (selectedPosition != position) {
              // This throttles all events to 1 per change.
              selectedPosition = position

              val banner = viewModel.banners[position]
              onBannerSelected(banner.id)
              setIndicatorsViewSelectedItem(position)
            }
          }
        }
      }.also { bannerScrollListener = it })
    }

    return adapter
  }

  override fun extractTitle(viewModel: BannerGroupViewModel): String {
    return ""
  }

  inner class BannerAdapter(banners: List<Banner>) :
      ItemListAdapter<BannerAdapter.BannerViewHolder, Banner>(
          banners,
          { R.layout.view_release_group_banner_item }) {

    override fun createViewHolder(view: View): BannerViewHolder {
      return BannerViewHolder(view)
    }

    override fun bindItem(holder: BannerViewHolder, item: Banner) {
      // With several banners, each item is 88% of the screen wide. With one banner, the item fills
      // the full width.
      if (items.size > 1) {
        holder.bannerContainer.layoutParams.width = this@BannerGroupView.screenPercentToPx(88)
        holder.bannerContainer.requestLayout()
      } else {
        holder.rootView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        holder.bannerContainer.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        holder.rootView.requestLayout()
      }

      // When picasso is null, no image is loaded for the banner.
      picasso?.let {
        holder.bannerImage.load(
            it,
            item.image,
            placeholderResId = CommonR.drawable.placeholder)
      }

      holder.bannerImage.contentDescription = item.title

      holder.rootView.setOnClickListener { onBannerClickListener(item.url, item.id) }
    }

    inner class BannerViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
      val bannerImage: ImageView =
          rootView.findViewByIdSafe<ImageView>(R.id.release_banner_image)
      val bannerContainer: android.view.View =
          rootView.findViewByIdSafe(R.id.release_banner_container)
    }
  }

  // Moves to the next banner, wrapping around to the first one after the last.
  class AutoScroller<T>(private val view: BannerGroupView) : Action1<T> {

    /**
     * For example, with 3 banners a curPos of 0 gives 1, 1 gives 2 and 2 gives 0. A curPos of -1,
     * when nothing is laid out, gives 0.
     */
    override fun call(tick: T?) {
      // itemCount stays 0 until createAdapter runs, so ticks before binding, or with a single
      // banner, do nothing.
      if (view.itemCount > 1 && !view.autoScrollPaused()) {

        val recyclerView = view.recyclerView
        val manager = recyclerView.layoutManager as LinearLayoutManager
        val curPos = manager.findLastVisibleItemPosition()
        var nextPos = 0
        if (curPos < (view.itemCount - 1)) nextPos = curPos + 1

        view.recyclerView.smoothScrollToPosition(nextPos)
      }
    }
  }

  /**
   * Snapping keeps each settled scroll on one banner, which the idle-state selection check depends
   * on.
   */
  init {
    PagerSnapHelper().attachToRecyclerView(recyclerView)
  }
}
