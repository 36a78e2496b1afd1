/*
 * Covers its area with a dimmed background and a centered ProgressBar, built entirely in init
 * without a layout file.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import ru.zenriza.cinema.ui.AppResources.Backgrounds

class FullScreenProgressView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context)

    init {
        setBackgroundResource(Backgrounds.opacity_black34)
        // Wrap-content params with center gravity keep the spinner at its natural size in the
        // middle of the frame, whatever size the overlay has.
        val defaultLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        defaultLayoutParams.gravity = Gravity.CENTER
        progressBar.layoutParams = defaultLayoutParams

        addView(progressBar)
        // Consumes clicks on the overlay
        setOnClickListener { }
    }
}
