/*
 * Rebuilds its chips from a filter list, one TextView per filter. Each chip reports its filter
 * through onItemClick.
 */
package ru.zenriza.cinema.featured.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import ru.zenriza.cinema.featured.R

/**
 * The row of filter chips at the top of a day page.
 */
class FiltersView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Read at click time, so it can be replaced after the chips exist; by default a click does
     * nothing.
     */
    var onItemClick: (FeaturedFilter) -> Unit = {}

    fun setFilters(filters: List<FeaturedFilter>) {
        // Clearing first stops repeated calls from piling up chips.
        removeAllViews()
        filters.forEach { filter ->
            val chip = LayoutInflater.from(context).inflate(R.layout.featured_filter_item, this, false) as TextView
            chip.setText(filter.title)
            chip.setOnClickListener { onItemClick(filter) }
            addView(chip)
        }
    }
}
