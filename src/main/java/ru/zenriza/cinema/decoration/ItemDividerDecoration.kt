/*
 * For each visible child, builds position info once and passes it to both the predicate and the
 * margin function, then paints a line inside the child's bottom pixel row.
 */
package ru.zenriza.cinema.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.adapter.ItemPositionInfo
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.ui.R

/** Draws a 1 px divider under every item the predicate accepts, starting marginStartPx from the left. */
class ItemDividerDecoration(
    context: Context,
    private val predicate: (ItemPositionInfo) -> Boolean = { true },
    private val marginStartPx: (ItemPositionInfo) -> Int = { 0 }
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.divider_base) }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only attached children are visited, so items scrolled off screen get no line.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val info = SpacingItemDecoration.ViewPositionInfo(parent, child, state)
            if (predicate(info)) {
                val bottom = child.bottom.toFloat()
                // The rectangle spans bottom - 1 to bottom, so with bottom 200 it fills row 199 of
                // the child itself; onDraw paints under the item views, so an opaque item
                // background hides it.
                c.drawRect((child.left + marginStartPx(info)).toFloat(), bottom - 1, child.right.toFloat(), bottom, paint)
            }
        }
    }
}
