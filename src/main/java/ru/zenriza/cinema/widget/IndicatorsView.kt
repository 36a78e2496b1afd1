/*
 * Draws a row of page indicator dots in which the selected dot is wider. Setting size rebuilds all
 * dots and tags each with its index, and setting selectedItemIndex finds the old and new dots by
 * those tags and swaps their layout params.
 */
package ru.zenriza.cinema.widget

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.ui.AppResources.LayoutResources

class IndicatorsView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), AppConfigProvider {

    init {
        // Whatever indicator_view adds here is discarded by removeAllViews the first time size is
        // set.
        inflate(context, LayoutResources.indicator_view, this)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = LinearLayout.HORIZONTAL
    }

    // One params object is shared by every unselected dot, 7 by 7 dp, against 16 by 7 dp for the
    // selected one, so a change to either object affects every dot that uses it.
    private val normalLayoutParams = LayoutParams(dpToPx(7), dpToPx(7))

    private val selectedLayoutParams = LayoutParams(dpToPx(16), dpToPx(7))

    private fun removeAllViewsAndUpdate(
        size: Int,
        currentPosition: Int,
    ) {
        removeAllViews()

        repeat(size) { index ->
            val view = View.inflate(context, LayoutResources.indicator_view_item, null)
            view.tag = index
            val layoutParams = if (index == currentPosition) {
                selectedLayoutParams
            } else {
                normalLayoutParams
            }
            // The 10 dp end margin is written to the shared object, so it is the same for each
            // dot.
            layoutParams.marginEnd = dpToPx(10)
            addView(view, layoutParams)
        }
    }

    // The new index must already have a dot, so size has to be set first. The new
    // dot's CHANGING transition is enabled before its params change to the wider size.
    var selectedItemIndex: Int = 0
        set(value) {
            val previousSelectedView = findViewWithTag<View>(field)
            val currentSelectedView = findViewWithTag<FrameLayout>(value)

            // When size has shrunk below the old index, no dot carries that tag, and only the new
            // dot changes.
            previousSelectedView?.layoutParams = normalLayoutParams

            currentSelectedView.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            currentSelectedView.layoutParams = selectedLayoutParams

            field = value
        }

    var size: Int = 0
        set(value) {
            field = value
            // The rebuild keeps the current selection, so a size of 5 with selectedItemIndex 2
            // makes the third dot the wide one.
            removeAllViewsAndUpdate(value, selectedItemIndex)
        }
}
