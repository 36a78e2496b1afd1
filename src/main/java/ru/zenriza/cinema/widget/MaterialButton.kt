/*
 * A button whose background is built in code as a ripple over rounded-rectangle shapes. The
 * constructor reads the fill color and four corner radii from XML and fixes the radii in
 * cornerRadii. It then assigns buttonBackgroundColor, whose observer calls buildRippleDrawable,
 * which asks createShape for each fill. Every later change to buttonBackgroundColor rebuilds the
 * whole background the same way, reusing the radii fixed at construction.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import androidx.appcompat.widget.AppCompatButton
import kotlin.properties.Delegates
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.attr2color
import ru.zenriza.cinema.core.util.getFloatDimensionOrNull
import ru.zenriza.cinema.ui.R

class MaterialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : AppCompatButton(
    context,
    attrs,
    defStyleAttr
), AppConfigProvider {

    /**
     * Fill for the not-enabled state; lazy, so the theme lookup happens only when a background is
     * first built.
     */
    private val colorDisabled: Int by lazy {
        context.attr2color(R.attr.colorButtonNormal)
    }

    private val colorControlHighlight: Int by lazy {
        context.attr2color(R.attr.colorControlHighlight)
    }

    /**
     * Every assignment, even of the same value, replaces the background, but the initial 0 does
     * not fire the observer. A value of 0 selects the unfilled branch in buildRippleDrawable.
     */
    var buttonBackgroundColor: Int by Delegates.observable(0) { _, _, _ ->
        background = buildRippleDrawable(this)
    }

    private var topLeftRadius: Float = 0f
    private var topRightRadius: Float = 0f
    private var bottomRightRadius: Float = 0f
    private var bottomLeftRadius: Float = 0f
    private val cornerRadii: FloatArray

    init {
        // The accent color is the fallback when attrs is null or the attribute is absent.
        var backgroundColor = context.attr2color(R.attr.colorAccent)
        attrs?.let {
            context.obtainStyledAttributes(
                it,
                R.styleable.MaterialButton,
                defStyleAttr,
                defStyleRes
            ).apply {
                backgroundColor = getColor(
                    R.styleable.MaterialButton_buttonBackgroundColor,
                    backgroundColor
                )

                val topLeft = getFloatDimensionOrNull(R.styleable.MaterialButton_topLeftRadius)
                val topRight = getFloatDimensionOrNull(R.styleable.MaterialButton_topRightRadius)
                val bottomRight =
                    getFloatDimensionOrNull(R.styleable.MaterialButton_bottomRightRadius)
                val bottomLeft =
                    getFloatDimensionOrNull(R.styleable.MaterialButton_bottomLeftRadius)
                val allCorners =
                    getFloatDimensionOrNull(R.styleable.MaterialButton_allCornersRadius)
                // Each corner prefers its own attribute, then allCornersRadius, then 0; for
                // example, allCornersRadius 8 with topLeftRadius 16 gives 16, 8, 8, 8.
                topLeftRadius = topLeft ?: allCorners ?: 0f
                topRightRadius = topRight ?: allCorners ?: 0f
                bottomRightRadius = bottomRight ?: allCorners ?: 0f
                bottomLeftRadius = bottomLeft ?: allCorners ?: 0f

                recycle()
            }
        }
        // GradientDrawable takes x and y radius pairs in top-left, top-right, bottom-right,
        // bottom-left order. This must be assigned before buttonBackgroundColor below, because
        // that assignment runs createShape, which reads cornerRadii.
        cornerRadii = floatArrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        )
        // Setting the background resets the padding, so it is restored afterwards
        paddingLeft.let { left ->
            val top = paddingTop
            val right = paddingRight
            val bottom = paddingBottom
            buttonBackgroundColor = backgroundColor
            setPadding(
                left,
                top,
                right,
                bottom
            )
        }
    }

    private fun createShape(color: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = this@MaterialButton.cornerRadii
            setColor(color)
        }
    }

    companion object {
        @JvmStatic
        fun buildRippleDrawable(button: MaterialButton): Drawable {
            val contentStateList =
                ColorStateList.valueOf(button.colorControlHighlight)
            // Order of addState matters because the first matching entry wins, so the not-enabled
            // entry has to come before the wildcard, which matches any state.
            val remapStateDrawable: Drawable? = if (button.buttonBackgroundColor != 0)
                StateListDrawable().apply {
                    addState(
                        intArrayOf(-android.R.attr.state_enabled),
                        button.createShape(button.colorDisabled)
                    )
                    addState(
                        StateSet.WILD_CARD,
                        button.createShape(button.buttonBackgroundColor)
                    )
                }
            else
                null

            // With color 0 there is no visible content; the white shape acts only as the ripple
            // mask, bounding the ripple to the rounded outline.
            val remapContentDrawable: Drawable? = if (button.buttonBackgroundColor == 0)
                button.createShape(Color.WHITE)
            else
                null

            return RippleDrawable(contentStateList, remapStateDrawable, remapContentDrawable)
        }
    }
}
