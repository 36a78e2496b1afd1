package ru.zenriza.cinema.scheme.presentation

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.annotation.DrawableRes
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.payment.PaymentResources

/** Drawables of the fragment's resources, with its theme. */
internal class ResourceHelper(private val fragment: SchemeFragment) {
    fun drawable(@DrawableRes resId: Int): Drawable =
        fragment.resources.getDrawableSafe(resId, fragment.requireContext().theme)
}

/** Hall units (the server's seat coordinates) to pixels of the drawn hall. */
internal class DensityHelper(private val scale: Float) {
    fun toPx(units: Int): Float = units * scale
}

/** The seat that can't be bought online: the plain seat shape, faded. */
internal class DrawableFactory(private val resources: ResourceHelper, private val cornerRadius: Int) {
    fun create(): Drawable =
        (resources.drawable(PaymentResources.DrawableIds.scheme_seat_unchecked).mutate() as GradientDrawable).apply {
            cornerRadius = this@DrawableFactory.cornerRadius.toFloat()
            alpha = FADED_ALPHA
        }

    private companion object {
        const val FADED_ALPHA = 90
    }
}

/** A seat mark (the icon) over the plain seat shape, inset by the border width. */
internal class LayeredDrawableFactory(private val resources: ResourceHelper) {
    fun create(@DrawableRes iconRes: Int, cornerRadius: Float, borderWidth: Int): Drawable {
        val shape = (resources.drawable(PaymentResources.DrawableIds.scheme_seat_unchecked).mutate() as GradientDrawable)
            .apply { this.cornerRadius = cornerRadius }
        return LayerDrawable(arrayOf(shape, resources.drawable(iconRes).mutate())).apply {
            setLayerInset(1, borderWidth, borderWidth, borderWidth, borderWidth)
        }
    }
}

/** The looks of the seats of one price area. */
class SeatDrawables(
    val selectedSeat: Drawable,
    val unselectedSeat: Drawable,
    val accessibilitySeat: Drawable,
    val handicappedSeat: Drawable,
    val socialDistanceOccupiedSeat: Drawable
)

/** The colour mark of a price area in the legend (tinted with the area's colour by PriceAreaStyler). */
internal class PriceAreaStyleFactory(private val drawableFactory: DrawableFactory) {
    fun create(size: Int): Drawable = drawableFactory.create().mutate().apply {
        alpha = 255
        setBounds(0, 0, size, size)
    }
}

/** How the hall fits the table: [scale] is pixels per hall unit, read once the table is laid out. */
internal class PriceAreaInfo(private val table: View, private val hallWidth: Int) {
    val scale: Float get() = (table.width - table.paddingLeft - table.paddingRight).toFloat() / hallWidth
}
