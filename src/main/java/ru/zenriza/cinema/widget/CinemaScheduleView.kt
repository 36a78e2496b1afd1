/*
 * Vertical LinearLayout that inflates the cinema_schedule layout into itself and defines a click
 * listener for schedule entries.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.google.android.flexbox.FlexboxLayout
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.shared.viewmodel.CinemaScheduleViewModel
import ru.zenriza.cinema.shared.viewmodel.ScheduleEntryViewModel
import ru.zenriza.cinema.ui.AppResources.LayoutResources

class CinemaScheduleView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), AppConfigProvider {

    // Each listener is bound to one entry and hands that entry to onClick when its view is tapped,
    // so a single callback can serve every entry.
    class ScheduleItemClickListener(
        private val entry: ScheduleEntryViewModel,
        private val layout: FlexboxLayout,
        private val view: CinemaScheduleView,
        private val schedule: CinemaScheduleViewModel,
        private val onClick: (ScheduleEntryViewModel) -> Unit,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            onClick.invoke(entry)
        }
    }

    init {
        inflate(context, LayoutResources.cinema_schedule, this)
        orientation = VERTICAL
    }
}
