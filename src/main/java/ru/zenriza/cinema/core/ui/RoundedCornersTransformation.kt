/*
 * Picasso transformation that draws the source into a same-sized bitmap, clipped to a rounded
 * rectangle inset by margin on every side.
 */
package ru.zenriza.cinema.core.ui

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader.TileMode
import com.squareup.picasso.Transformation

class RoundedCornersTransformation(
    private val radius: Float,
    private val margin: Float
) : Transformation {

    override fun key(): String {
        // The key includes radius and margin, so results with different rounding are cached
        // separately.
        return "rounded(radius=$radius, margin=$margin)"
    }

    override fun transform(source: Bitmap): Bitmap {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(source, TileMode.CLAMP, TileMode.CLAMP)

        val output = Bitmap.createBitmap(
            source.width, source.height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(output)
        // Example: a 100 by 80 source with margin 4 is filled from (4,4) to (96,76). The unpainted
        // border stays transparent, and the clamped shader places pixels unscaled.
        canvas.drawRoundRect(
            margin,
            margin,
            source.width - margin,
            source.height - margin,
            radius,
            radius,
            paint
        )
        if (source != output) {
            // Picasso expects the source to be recycled when a different bitmap is returned.
            source.recycle()
        }
        return output
    }
}
