/*
 * Builds the seat drawables for price areas once the scheme table has been laid out, then hands
 * them to the fragment. Sizes are scaled by the price area's scale factor, and one set of
 * drawables is made for each mapped seat color. After that, the fragment shows the price areas and
 * updates the ticket decorations, in that order.
 */
package ru.zenriza.cinema.scheme.presentation

import android.graphics.drawable.GradientDrawable
import android.view.ViewTreeObserver
import android.widget.AbsoluteLayout
import ru.zenriza.cinema.payment.PaymentResources
import kotlin.math.roundToInt

class PriceAreaLayoutListener internal constructor(
        private val fragment: SchemeFragment,
        private val seats: List<SeatViewModel>,
        private val priceAreaInfo: PriceAreaInfo,
        private val areaIndex: Int) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // The listener removes itself first, so the drawables are built only once rather than on
        // every later layout pass.
        fragment.requireView()
                .findViewById<AbsoluteLayout>(PaymentResources.ViewIds.scheme_table)
                .viewTreeObserver.removeOnGlobalLayoutListener(this)

        val resourceHelper = ResourceHelper(fragment)
        // Every pixel size below goes through this helper, so it follows the scale carried by
        // priceAreaInfo.
        val densityHelper = DensityHelper(priceAreaInfo.scale)

        val baseDrawableFactory = DrawableFactory(
                resources = resourceHelper,
                cornerRadius = densityHelper.toPx(12).roundToInt()
        )

        // The unrounded radius is used for GradientDrawable and the layered drawables, while the
        // base factory receives the rounded integer.
        val cornerRadiusPx = densityHelper.toPx(12)
        val borderWidth = densityHelper.toPx(8).roundToInt()
        val occupiedBorderWidth = densityHelper.toPx(12).roundToInt()

        val layeredDrawableFactory = LayeredDrawableFactory(resourceHelper)

        // One set of seat drawables per price area key
        val seatDrawablesMap = seats
                .groupBy { it.mappedColor!! }
                .mapValues { (color, _) ->
                    SeatDrawables(
                            selectedSeat = resourceHelper.drawable(PaymentResources.DrawableIds.scheme_seat_checked).mutate(),
                            unselectedSeat = (resourceHelper.drawable(PaymentResources.DrawableIds.scheme_seat_unchecked).mutate() as GradientDrawable).apply {
                                // Because the drawable is mutated first, changing its radius
                                // leaves other users of the same resource unaffected.
                                cornerRadius = cornerRadiusPx
                            },
                            accessibilitySeat = baseDrawableFactory.create(),
                            handicappedSeat = layeredDrawableFactory.create(
                                    PaymentResources.DrawableIds.scheme_seat_handicapped,
                                    cornerRadiusPx,
                                    borderWidth),

                            layeredDrawableFactory.create(
                                    PaymentResources.DrawableIds.scheme_seat_social_distance_occupied,
                                    cornerRadiusPx,
                                    occupiedBorderWidth))
                }

        // The map is keyed by each seat's mappedColor, so seats that share a color share one set
        // of drawables; a seat whose mappedColor is null throws while the map is being grouped.
        val (drawables, styleFactory) = Pair(
                seatDrawablesMap,
                PriceAreaStyleFactory(baseDrawableFactory))

        // The price areas must be shown before the decorations are updated, so that the
        // decorations apply to the new seat views.
        fragment.showPriceAreas(priceAreaInfo, areaIndex, drawables, styleFactory, seats)

        fragment.updateTicketDecorations()
    }
}
