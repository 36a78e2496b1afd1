/*
 * A centered text badge that shows a rating in the theme's white over a background drawable, with
 * 4dp padding on the left and right.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.attr2color
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.formatOneDecimal
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.ui.R

class RatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), AppConfigProvider {

    var rating: Double? = null
        set(value) {
            // The value is stored and the text becomes its one-decimal form; null leaves the badge
            // with no text.
            field = value
            text = value?.formatOneDecimal()
        }

    init {
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        setTextColor(context.attr2color(R.attr.okui_white))
        dpToPx(4).let {
            setPadding(it, 0, it, 0)
        }
        background = resources.getDrawableSafe(R.drawable.rating_background, null)
    }
}
