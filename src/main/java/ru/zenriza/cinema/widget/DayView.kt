/*
 * Shows one date as a vertical card with the month, the day number and a word for today, tomorrow
 * or the weekday. The background and child layout are set up in init, and all text is written only
 * by the day setter.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.ui.AppResources.CinemaIds
import ru.zenriza.cinema.ui.AppResources.ConfirmStrings
import ru.zenriza.cinema.ui.AppResources.Drawables
import ru.zenriza.cinema.ui.AppResources.LayoutResources

class DayView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs), AppConfigProvider {

    init {
        background = resources.getDrawableSafe(Drawables.day_background, null)

        orientation = VERTICAL

        inflate(context, LayoutResources.day, this)
    }

    var day: LocalDate? = null
        set(value) {
            // A null value is ignored, so the previous date and its texts stay on screen.
            if (value != null) {
                field = value
                findViewById<TextView>(CinemaIds.day_month).text =
                    DateFormats.shortMonth.format(value).replace(".", "")
                findViewById<TextView>(CinemaIds.day_number).text = value.dayOfMonth.toString()
                // Today and tomorrow are judged from LocalDate.now() at the moment of assignment,
                // so the text does not change if the date rolls over while the view is shown.
                val today = LocalDate.now()
                val todayText = when {
                    today == value -> getStringRes(ConfirmStrings.day_today)
                    today.plusDays(1) == value -> getStringRes(ConfirmStrings.day_tomorrow)
                    else -> DateFormats.shortWeekday.format(value)
                }
                findViewById<TextView>(CinemaIds.day_text).text = todayText
            }
        }
}
