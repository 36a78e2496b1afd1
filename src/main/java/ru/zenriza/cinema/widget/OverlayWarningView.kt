/*
 * A full-cover overlay that steps through titled alerts, one per press of its next button, and
 * hides itself after the last. Assigning alerts shows the first entry and installs the button
 * listener; currentAlertIndex, shared by both, tracks the entry on screen.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.ui.R

class OverlayWarningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private fun fromHtml(html: String): Spanned =
            HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    data class Alert(val title: String, val description: String)

    var alerts: List<Alert> = emptyList()
        set(value) {
            field = value
            currentAlertIndex = 0
            findViewById<TextView>(R.id.overlay_warning_title).text = field[0].title
            findViewById<TextView>(R.id.overlay_warning_description).text =
                fromHtml(field[0].description + "\n\n")
            /**
             * The listener reads alerts at click time. With two alerts, the first press moves to
             * index 1, and the second reaches 2, equal to the size, which hides the view.
             */
            findViewById<MaterialButton>(R.id.overlay_warning_next_button).setOnClickListener {
                currentAlertIndex++
                if (currentAlertIndex < alerts.size) {
                    findViewById<TextView>(R.id.overlay_warning_title).text =
                        alerts[currentAlertIndex].title
                    findViewById<TextView>(R.id.overlay_warning_description).text =
                        fromHtml(alerts[currentAlertIndex].description + "\n\n")

                } else {
                    makeGone()
                }
            }
        }

    private var currentAlertIndex = 0

    init {
        inflate(context, R.layout.overlay_warning, this)
        setBackgroundResource(R.color.background_secondary)
        findViewById<TextView>(R.id.overlay_warning_description).movementMethod =
            ScrollingMovementMethod()
        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching views behind it.
        setOnClickListener { }
    }

}
