/*
 * Compound view for one day tab that shows a weekday and a day number. Its colour resource ids
 * come from a style resource passed to the constructor and are read once in init. The empty* ids
 * are fixed, and getColorStateList turns any of these ids into a ColorStateList for the view's
 * context.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.ui.R

class DayTabView(context: Context, styleRes: Int) : ConstraintLayout(context), AppConfigProvider {

    /**
     * Holds a colour resource id, not a colour value. The dark variant is used when the style
     * omits the attribute.
     */
    internal var bodyColor: Int = R.color.day_tab_body_dark
    internal var weekdayColor: Int = R.color.day_tab_weekday_dark
    internal var dayNumberColor: Int = R.color.day_tab_daynum_dark
    internal var dayLabelColor: Int = R.color.day_tab_label_dark
    internal val emptyBodyColor: Int = R.color.day_tab_empty_body
    internal val emptyLabelColor: Int = R.color.day_tab_empty_label
    internal val emptyDayNumberColor: Int = R.color.day_tab_empty_daynum
    internal val emptyWeekdayColor: Int = R.color.day_tab_empty_weekday

    init {
        inflate(context, R.layout.day_tab, this)

        // With a null AttributeSet, the values come only from the styleRes style, so the tab is
        // meant to be built in code and not from XML. The array is recycled right after reading.
        context.obtainStyledAttributes(null, R.styleable.DayTabView, 0, styleRes).let { array ->
            bodyColor = array.getResourceId(R.styleable.DayTabView_bodyColor, R.color.day_tab_body_dark)
            weekdayColor = array.getResourceId(R.styleable.DayTabView_weekdayColor, R.color.day_tab_weekday_dark)
            dayNumberColor = array.getResourceId(R.styleable.DayTabView_dayNumberColor, R.color.day_tab_daynum_dark)
            dayLabelColor = array.getResourceId(R.styleable.DayTabView_dayLabelColor, R.color.day_tab_label_dark)
            array.recycle()
        }
    }

    fun setWeekday(weekday: String) {
        findViewById<TextView>(R.id.day_tab_weekday).text = weekday
    }

    fun setDayNumber(dayNumber: Int) {
        // The text property needs a CharSequence, so the number is formatted; for example, 7 is
        // shown as "7".
        findViewById<TextView>(R.id.day_tab_day_number).text = "$dayNumber"
    }

    internal fun getColorStateList(@ColorRes colorRes: Int) = AppCompatResources.getColorStateList(context, colorRes)
}
