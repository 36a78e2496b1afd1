/*
 * Adds spacing around RecyclerView items. For each laid-out child it builds a ViewPositionInfo
 * and, if the filter accepts it, lets the offset modifier write into outRect. The public
 * constructors use a filter that accepts every item and a modifier along the chosen axis:
 * outerOffset goes before the first and after the last item, and innerOffset goes after every
 * other item.
 */
package ru.zenriza.cinema.core.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration internal constructor(
    private val filter: (itemPositionInfo: ItemPositionInfo) -> Boolean,
    private val offsetModifier: (itemPositionInfo: ItemPositionInfo, outRect: Rect) -> Unit
) : RecyclerView.ItemDecoration() {

    /**
     * Vertical list with no spacing between items, only outerOffset above the first item and below
     * the last.
     */
    constructor(outerOffset: Int) : this(0, outerOffset, 1L)

    constructor(innerOffset: Int, outerOffset: Int, orientation: Long) : this({ true }, { itemPositionInfo, outRect ->
        val startOffset = if (itemPositionInfo.isFirst) outerOffset else 0
        // Example, vertical, inner 8, outer 16: the first item gets top 16 and bottom 8, middle
        // items get top 0 and bottom 8, and the last gets top 0 and bottom 16; a single item gets
        // 16 on both sides.
        val endOffset = if (itemPositionInfo.isLast) outerOffset else innerOffset

        // 1 stands for vertical orientation
        if (orientation == 1L) {
            outRect.set(0, startOffset, 0, endOffset)
        } else {
            outRect.set(startOffset, 0, endOffset, 0)
        }
    })

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPositionInfo = ViewPositionInfo(parent, view, state)

        if (filter(itemPositionInfo)) {
            offsetModifier(itemPositionInfo, outRect)
        }
    }

    /**
     * Each property calls getChildAdapterPosition again on every read, so values follow the
     * child's current adapter position.
     */
    internal class ViewPositionInfo(
        private val recyclerView: RecyclerView,
        private val view: View,
        private val state: RecyclerView.State,
    ) : ItemPositionInfo {

        override val position get() = recyclerView.getChildAdapterPosition(view)

        override val isFirst: Boolean
            get() = position == 0

        override val isLast: Boolean
            get() = position == state.itemCount - 1

        override val viewType: Int get() {
            val adapter = recyclerView.adapter ?: return -1
                val position = recyclerView.getChildAdapterPosition(view)
                return adapter.getItemViewType(position)
        }

        override val isLeftEdge: Boolean
            get() = when (val lm = recyclerView.layoutManager) {
                is GridLayoutManager -> lm.spanSizeLookup.getSpanIndex(position, lm.spanCount) == 0
                is LinearLayoutManager -> lm.orientation == RecyclerView.VERTICAL || isFirst
                else -> isFirst
            }

        override val isRightEdge: Boolean
            get() = when (val lm = recyclerView.layoutManager) {
                is GridLayoutManager -> lm.spanSizeLookup.let {
                    // Example: with spanCount 3, an item at span index 2 with span size 1 gives 3,
                    // so it touches the right edge.
                    it.getSpanIndex(position, lm.spanCount) + it.getSpanSize(position) == lm.spanCount
                }
                is LinearLayoutManager -> lm.orientation == RecyclerView.VERTICAL || isLast
                else -> isLast
            }

        override val nextViewType: Int get() {
            val adapter = recyclerView.adapter ?: return -1
            val position = recyclerView.getChildAdapterPosition(view)
            // Returns -1 for the last item or when no adapter is set.
            return if (position < adapter.itemCount - 1) {
                adapter.getItemViewType(position + 1)
            } else {
                -1
            }
        }
    }

    companion object

}
