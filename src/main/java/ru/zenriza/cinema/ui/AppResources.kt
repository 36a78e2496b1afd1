/*
 * Re-exports, in nested groups, drawable, view id, string, layout, styleable and style ids that
 * code in this package reads, each constant copying the matching field of the app module's R
 * class. Callers reach every id through these groups, so only this object refers to the app R.
 */
package ru.zenriza.cinema.ui

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object AppResources {
    object Backgrounds {
        const val opacity_black34 = R.drawable.opacity_black34
    }

    object CinemaIds {
        const val day_month = R.id.day_month
        const val day_number = R.id.day_number
        const val day_tab_background = R.id.day_tab_background
        const val day_tab_day_number = R.id.day_tab_day_number
        const val day_tab_label = R.id.day_tab_label
        const val day_tab_weekday = R.id.day_tab_weekday
        const val day_text = R.id.day_text
    }

    object ConfirmStrings {
        const val day_today = R.string.day_today
        const val day_tomorrow = R.string.day_tomorrow
    }

    object Drawables {
        const val day_background = R.drawable.day_background
    }

    object LayoutResources {
        const val cinema_schedule = R.layout.cinema_schedule
        const val day = R.layout.day
        const val indicator_view = R.layout.indicator_view
        const val indicator_view_item = R.layout.indicator_view_item
    }

    object Styleable {
        /**
         * A styleable array cannot be a const val, so this is a plain val holding the array R
         * exposes. The const index below selects the dayTabViewStyle entry within it.
         */
        val CalendarTabsView: IntArray = R.styleable.CalendarTabsView
        const val CalendarTabsView_dayTabViewStyle = R.styleable.CalendarTabsView_dayTabViewStyle
    }

    object Styles {
        const val Theme_OKUI_DayTabView = R.style.Theme_OKUI_DayTabView
    }

    /**
     * The lowercase nested objects keep the R-style access path, so a reference reads
     * AppResources.drawable.input_background.
     */
    object drawable {
        const val input_background = R.drawable.input_background
        const val input_background_confirm = R.drawable.input_background_confirm
    }

    object id {
        const val rich_edit_text_error = R.id.rich_edit_text_error
        const val rich_edit_text_value = R.id.rich_edit_text_value
    }
}
