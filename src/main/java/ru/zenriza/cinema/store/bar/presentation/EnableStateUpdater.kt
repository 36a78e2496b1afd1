/*
 * Enables the background and text views only when the count is positive; the image view is left
 * unchanged.
 */
package ru.zenriza.cinema.store.bar.presentation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

internal class EnableStateUpdater(private val count: Int) : (
    TextView, ImageView, View
) -> Unit {
    override fun invoke(text: TextView, image: ImageView, back: View) {
        back.isEnabled = count > 0
        text.isEnabled = count > 0
    }

}
