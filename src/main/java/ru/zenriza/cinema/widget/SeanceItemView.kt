/*
 * Shows one seance as a compact tile: a time row on top, an optional lower row holding a format
 * text or one of two icons plus a price, an optional hall line below, and an optional label column
 * on the right. bind sets child texts and visibility, and that visibility is the only input the
 * later passes read. onMeasure sizes children at their natural size, then stores the shared sizes
 * and the rounded clip path. onLayout and dispatchDraw read those stored values, so they rely on
 * onMeasure having run first. Backgrounds are painted in two grey tones before the children are
 * drawn.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.AppUtils
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.isVisible
import ru.zenriza.cinema.core.util.setTextOrGone
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.resources.AppResources.CinemaIds
import ru.zenriza.cinema.resources.AppResources.ConfirmStrings
import ru.zenriza.cinema.resources.AppResources.LayoutResources
import ru.zenriza.cinema.shared.model.entity.SeanceDisplaySettings
import ru.zenriza.cinema.shared.viewmodel.SeanceCinemaInfo

class SeanceItemView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), AppConfigProvider {
    /**
     * Lazy without locking, since it is only read on the UI thread during measure.
     */
    private val cornerRadius by lazy(LazyThreadSafetyMode.NONE) {
        dpToPx(4).toFloat()
    }

    private val unspecifiedSpec =
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

    /**
     * The provider is itself a () -> Paint, so it serves directly as the lazy initializer and the
     * Paint is built on first draw.
     */
    private val fillPaintLight by lazy(
        mode = LazyThreadSafetyMode.NONE,
        initializer = LightFillPaintProvider(context)
    )
    private val fillPaintDark by lazy(
        mode = LazyThreadSafetyMode.NONE,
        initializer = DarkFillPaintProvider(context)
    )

    /**
     * Rounded outline of the tile background, rebuilt in onMeasure and used as the clip in
     * dispatchDraw.
     */
    private val path = Path()

    /**
     * Written by onMeasure and read by onLayout and dispatchDraw; viewHeight covers the time row
     * plus the lower row, not the hall line.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private var topWidth = 0
    private var timeRowHeight = 0

    private val eightDp = dpToPx(8)
    private val sixDp = dpToPx(6)
    private val twoDp = dpToPx(2)

    init {
        LayoutInflater.from(context)
            .inflate(LayoutResources.seance_item_raw, this, true)
    }

    /**
     * Only sets content and visibility; the measure, layout and draw passes derive every position
     * from which children end up visible.
     */
    fun bind(viewModel: SeanceCinemaInfo, displaySettings: SeanceDisplaySettings) {
        findViewById<TextView>(CinemaIds.seance_item_time_view).text =
            DateFormats.time.format(viewModel.startTime)

        // These flags come only from whether formats contains these two codes; either one
        // suppresses the format text below.
        val isImax = viewModel.formats.contains(4)
        val isImax3d = viewModel.formats.contains(17)
        val showFormatIcon = displaySettings.format
        findViewById<ImageView>(CinemaIds.seance_item_format_imax_view)
            .setVisibleOrGone(isImax && showFormatIcon)
        findViewById<ImageView>(CinemaIds.seance_item_format_imax3d_view)
            .setVisibleOrGone(isImax3d && showFormatIcon)

        // takeIf yields null when format display is off or either icon applies; otherwise the text
        // falls back to the no-format string when formatName is null.
        findViewById<TextView>(CinemaIds.seance_item_format_view).setTextOrGone(
            text = (viewModel.formatName ?: getStringRes(ConfirmStrings.seance_no_format))
                .takeIf { displaySettings.format && !isImax && !isImax3d }
        )
        findViewById<TextView>(CinemaIds.seance_item_price_view).setTextOrGone(
            text = formatPriceRange(viewModel.minPrice, viewModel.maxPrice)
                .takeIf { displaySettings.price }
        )
        findViewById<TextView>(CinemaIds.seance_item_hall_view).setTextOrGone(
            text = getFormattedString(
                ConfirmStrings.seance_hall_format,
                viewModel.hallName ?: getStringRes(ConfirmStrings.seance_no_hall)
            ).takeIf { displaySettings.hall }
        )
        // isVip is compared with true because it is nullable, so null counts as not VIP.
        findViewById<ImageView>(CinemaIds.seance_item_label)
            .setVisibleOrGone(displaySettings.vipBadge && viewModel.isVip == true)
    }

    /**
     * Yields null if either bound is missing; for example 300 and 500 give the "from" string with
     * 300, and 400 and 400 give the single-price string with 400.
     */
    private fun formatPriceRange(minPrice: Long?, maxPrice: Long?): String? = when {
        minPrice == null || maxPrice == null -> null
        minPrice != maxPrice -> getFormattedString(
            ConfirmStrings.seance_price_from,
            AppUtils.formatMoney(minPrice)
        )
        else -> getFormattedString(
            ConfirmStrings.seance_price_single,
            AppUtils.formatMoney(minPrice)
        )
    }

    /**
     * The incoming specs are ignored: the size is built only from the children's natural sizes, so
     * a parent cannot constrain this view's width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val hasFormat = findViewById<TextView>(CinemaIds.seance_item_format_view).isVisible()
        val hasPrice = findViewById<TextView>(CinemaIds.seance_item_price_view).isVisible()
        val hasHall = findViewById<TextView>(CinemaIds.seance_item_hall_view).isVisible()
        val hasLabel = findViewById<ImageView>(CinemaIds.seance_item_label).isVisible()
        val hasImax = findViewById<ImageView>(CinemaIds.seance_item_format_imax_view).isVisible()
        val hasImax3d = findViewById<ImageView>(CinemaIds.seance_item_format_imax3d_view).isVisible()

        // Measure the time view and the visible children with UNSPECIFIED specs to get natural sizes
        measureUnspecified(findViewById(CinemaIds.seance_item_time_view))
        if (hasFormat) measureUnspecified(findViewById(CinemaIds.seance_item_format_view))
        if (hasPrice) measureUnspecified(findViewById(CinemaIds.seance_item_price_view))
        if (hasHall) measureUnspecified(findViewById(CinemaIds.seance_item_hall_view))
        if (hasImax) measureUnspecified(findViewById(CinemaIds.seance_item_format_imax_view))
        if (hasImax3d) measureUnspecified(findViewById(CinemaIds.seance_item_format_imax3d_view))

        val timeW = findViewById<TextView>(CinemaIds.seance_item_time_view).measuredWidth
        val timeH = findViewById<TextView>(CinemaIds.seance_item_time_view).measuredHeight

        // The lower row's width is the first visible of format text, first icon or second icon,
        // plus the price; for example a 40px format and a 50px price give 90.
        val leftW = (if (hasFormat) findViewById<TextView>(CinemaIds.seance_item_format_view).measuredWidth
                else if (hasImax) findViewById<ImageView>(CinemaIds.seance_item_format_imax_view).measuredWidth
                else if (hasImax3d) findViewById<ImageView>(CinemaIds.seance_item_format_imax3d_view).measuredWidth
                else 0) +
                if (hasPrice) findViewById<TextView>(CinemaIds.seance_item_price_view).measuredWidth else 0

        val hasIcon = hasFormat || hasImax || hasImax3d
        // The lower row is as tall as the taller of its leading element and the price, or 0 when
        // neither is visible.
        val lowerH = when {
            !hasIcon && !hasPrice -> 0
            else -> {
                val iconH = if (hasFormat) findViewById<TextView>(CinemaIds.seance_item_format_view).measuredHeight
                           else if (hasImax) findViewById<ImageView>(CinemaIds.seance_item_format_imax_view).measuredHeight
                           else if (hasImax3d) findViewById<ImageView>(CinemaIds.seance_item_format_imax3d_view).measuredHeight
                           else 0
                maxOf(iconH, if (hasPrice) findViewById<TextView>(CinemaIds.seance_item_price_view).measuredHeight else 0)
            }
        }

        // Label height is limited by timeH + lowerH
        if (hasLabel) {
            // The label is measured last because its height cap, timeH + lowerH, is only known
            // once the rows are measured.
            measureChild(
                findViewById(CinemaIds.seance_item_label),
                unspecifiedSpec,
                MeasureSpec.makeMeasureSpec(timeH + lowerH, MeasureSpec.AT_MOST)
            )
        }

        val hallW = if (hasHall) findViewById<TextView>(CinemaIds.seance_item_hall_view).measuredWidth else 0
        val hallH = if (hasHall) findViewById<TextView>(CinemaIds.seance_item_hall_view).measuredHeight else 0
        val labelW = if (hasLabel) findViewById<ImageView>(CinemaIds.seance_item_label).measuredWidth else 0

        // For example a 60px time, a 90px lower row and a 70px hall give topWidth 90; a 20px label
        // then makes viewWidth 110.
        topWidth = maxOf(timeW, leftW, hallW)
        timeRowHeight = timeH
        viewWidth = topWidth + labelW
        viewHeight = timeRowHeight + lowerH

        // The hall line sits below viewHeight, so it adds to the measured height but stays outside
        // the rounded background.
        val totalH = viewHeight + hallH

        // The path is reset first so repeated measures do not stack rounded rects.
        path.reset()
        path.addRoundRect(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), cornerRadius, cornerRadius, Path.Direction.CW)
        setMeasuredDimension(viewWidth, totalH)
    }

    /**
     * Uses FrameLayout.measureChild, so the child's layout params and this view's padding still
     * take part.
     */
    private fun measureUnspecified(view: View) {
        measureChild(view, unspecifiedSpec, unspecifiedSpec)
    }

    /**
     * Sizes are read from every child, visible or not, but only the visible ones are positioned;
     * this depends on topWidth, viewWidth and viewHeight from the last onMeasure.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val hasFormat = findViewById<TextView>(CinemaIds.seance_item_format_view).isVisible()
        val hasPrice = findViewById<TextView>(CinemaIds.seance_item_price_view).isVisible()
        val hasHall = findViewById<TextView>(CinemaIds.seance_item_hall_view).isVisible()
        val hasLabel = findViewById<ImageView>(CinemaIds.seance_item_label).isVisible()
        val hasImax = findViewById<ImageView>(CinemaIds.seance_item_format_imax_view).isVisible()
        val hasImax3d = findViewById<ImageView>(CinemaIds.seance_item_format_imax3d_view).isVisible()

        val tW = findViewById<TextView>(CinemaIds.seance_item_time_view).measuredWidth
        val tH = findViewById<TextView>(CinemaIds.seance_item_time_view).measuredHeight
        val fW = findViewById<TextView>(CinemaIds.seance_item_format_view).measuredWidth
        val fH = findViewById<TextView>(CinemaIds.seance_item_format_view).measuredHeight
        val iW = findViewById<ImageView>(CinemaIds.seance_item_format_imax_view).measuredWidth
        val iH = findViewById<ImageView>(CinemaIds.seance_item_format_imax_view).measuredHeight
        val i3W = findViewById<ImageView>(CinemaIds.seance_item_format_imax3d_view).measuredWidth
        val i3H = findViewById<ImageView>(CinemaIds.seance_item_format_imax3d_view).measuredHeight
        val pW = findViewById<TextView>(CinemaIds.seance_item_price_view).measuredWidth
        val pH = findViewById<TextView>(CinemaIds.seance_item_price_view).measuredHeight
        val hW = findViewById<TextView>(CinemaIds.seance_item_hall_view).measuredWidth
        val hH = findViewById<TextView>(CinemaIds.seance_item_hall_view).measuredHeight
        val lW = findViewById<ImageView>(CinemaIds.seance_item_label).measuredWidth
        val lH = findViewById<ImageView>(CinemaIds.seance_item_label).measuredHeight

        // Time: centered in topWidth
        val timeLeft = (topWidth - tW) / 2
        findViewById<TextView>(CinemaIds.seance_item_time_view)
            .layout(timeLeft, 0, (topWidth + tW) / 2, tH)

        // Lower row: format/icon + price
        val hasIcon = hasFormat || hasImax || hasImax3d
        // When both icons are visible the first icon wins here, and the format text is used only
        // when neither icon shows.
        val iconView = if (hasImax) findViewById<ImageView>(CinemaIds.seance_item_format_imax_view)
                else if (hasImax3d) findViewById<ImageView>(CinemaIds.seance_item_format_imax3d_view)
                else findViewById<TextView>(CinemaIds.seance_item_format_view)
        val iconW = if (hasImax) iW else if (hasImax3d) i3W else fW
        val iconH = if (hasImax) iH else if (hasImax3d) i3H else fH

        when {
            !hasIcon && hasPrice -> {
                // Price centered
                val pLeft = (viewWidth - pW) / 2
                findViewById<TextView>(CinemaIds.seance_item_price_view)
                    .layout(pLeft, tH, pLeft + pW, tH + pH)
            }
            hasIcon && !hasPrice -> {
                // Icon centered
                val iLeft = (viewWidth - iconW) / 2
                iconView.layout(iLeft, tH, iLeft + iconW, tH + iconH)
            }
            hasIcon && hasPrice -> {
                // Icon left, price stretched to the right edge, both with the icon's height
                val iconRight = iconW + 0
                val iconBottom = iconH + tH
                iconView.layout(0, tH, iconRight, iconBottom)
                // The price ends at viewWidth but never starts left of the icon; with viewWidth
                // 90, price 50 and icon 40 it starts at 40, and with a 50px icon it starts at 50
                // and gets only 40px.
                val priceLeft = maxOf(viewWidth - pW, iconRight)
                findViewById<TextView>(CinemaIds.seance_item_price_view)
                    .layout(priceLeft, tH, viewWidth, iconBottom)
            }
        }

        // Hall: centered under lower row
        if (hasHall) {
            // Centered over viewWidth, which includes the label column, and placed starting at
            // viewHeight under the background.
            val hLeft = (viewWidth - hW) / 2
            findViewById<TextView>(CinemaIds.seance_item_hall_view)
                .layout(hLeft, viewHeight, hLeft + hW, viewHeight + hH)
        }

        // Label: 5dp from top
        if (hasLabel) {
            // The label starts right of the top area at topWidth; its height was capped during
            // measure at the two rows' combined height.
            val labelTop = dpToPx(5)
            val labelLeft = topWidth
            findViewById<ImageView>(CinemaIds.seance_item_label)
                .layout(labelLeft, labelTop, labelLeft + lW, labelTop + lH)
        }
    }

    /**
     * Paints the backgrounds under the children using the path and sizes stored by onMeasure.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val hasFormat = findViewById<TextView>(CinemaIds.seance_item_format_view).isVisible()
        val hasPrice = findViewById<TextView>(CinemaIds.seance_item_price_view).isVisible()
        val hasLabel = findViewById<ImageView>(CinemaIds.seance_item_label).isVisible()
        val hasImax = findViewById<ImageView>(CinemaIds.seance_item_format_imax_view).isVisible()
        val hasImax3d = findViewById<ImageView>(CinemaIds.seance_item_format_imax3d_view).isVisible()

        // The saved count lets restoreToCount drop the clip so the children and the hall line
        // below are not clipped.
        val clipCount = canvas.save()
        canvas.clipPath(path)
        // Top: light
        canvas.drawRect(0f, 0f, topWidth.toFloat(), timeRowHeight.toFloat(), fillPaintLight)
        // Label: light covering full time row + below
        if (hasLabel) {
            canvas.drawRect(topWidth.toFloat(), 0f, viewWidth.toFloat(), viewHeight.toFloat(), fillPaintLight)
        }
        // Bottom: dark
        if (hasFormat || hasImax || hasImax3d || hasPrice) {
            // Drawn after the label fill, so in the overlap below the time row the dark paint
            // covers the label column's light fill.
            canvas.drawRect(0f, timeRowHeight.toFloat(), viewWidth.toFloat(), viewHeight.toFloat(), fillPaintDark)
        }
        canvas.restoreToCount(clipCount)
        // Children are drawn after the fills so that they appear on top of them.
        super.dispatchDraw(canvas)
    }
}
