package ru.zenriza.cinema.scheme.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * Popups stacked over a screen. Each stays for its duration in ms (0 keeps it) or until it is
 * dismissed by its id; showing an id again replaces the shown one.
 */
class PopupAreaView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    class Item(val id: String, val duration: Long, val view: View)

    init {
        orientation = VERTICAL
    }

    fun setAreas(items: Array<Item>) {
        items.forEach { item ->
            dismissArea(item.id)
            item.view.setTag(TAG_KEY, item.id)
            addView(item.view)
            if (item.duration > 0) postDelayed({ if (item.view.parent == this) removeView(item.view) }, item.duration)
        }
    }

    fun dismissArea(id: String) {
        (childCount - 1 downTo 0).map(::getChildAt).filter { it.getTag(TAG_KEY) == id }.forEach(::removeView)
    }

    private companion object {
        val TAG_KEY = "popup_area_id".hashCode()
    }
}
