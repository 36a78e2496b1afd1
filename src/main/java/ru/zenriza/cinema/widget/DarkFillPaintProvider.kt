/*
 * Builds a new Paint whose color comes from the context's okui_colorSystemGrey5 theme attribute
 * each time it is invoked.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import android.graphics.Paint
import ru.zenriza.cinema.core.util.attr2color
import ru.zenriza.cinema.resources.AppResources

internal class DarkFillPaintProvider(
    private val context: Context
) : () -> Paint {
    override fun invoke(): Paint = Paint().apply {
        color = context.attr2color(AppResources.Colors.okui_colorSystemGrey5)
    }
}
