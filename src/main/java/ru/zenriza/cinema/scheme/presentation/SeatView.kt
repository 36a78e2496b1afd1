/*
 * Draws a hall seat as a checkbox whose drawable state also carries the seat type, so a
 * StateListDrawable background can choose a look for each type. Changing seatType refreshes the
 * drawable state at once.
 */
package ru.zenriza.cinema.scheme.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import ru.zenriza.cinema.payment.R

class SeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {

    var seatType: SeatType = SeatType.RegularSeat
        set(type) {
            field = type
            refreshDrawableState()
        }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for the seat type state that is merged in below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        // Called from the super constructor before seatType is initialized
        val currentType: SeatType? = seatType
        View.mergeDrawableStates(
            drawableState, intArrayOf(when (currentType ?: SeatType.RegularSeat) {
                SeatType.NoOnlineSalesSeat -> R.attr.seat_type_no_online_sales
                SeatType.HandicappedSeat -> R.attr.seat_type_for_handicapped
                SeatType.RegularSeat -> R.attr.seat_type_regular
                SeatType.SocialDistanceOccupiedSeat -> R.attr.seat_type_social_distance_occupied
            })
        )
        return drawableState
    }

    /**
     * Each type maps to exactly one custom state attribute in onCreateDrawableState.
     */
    sealed class SeatType {
        object RegularSeat : SeatType()
        object SocialDistanceOccupiedSeat : SeatType()
        object NoOnlineSalesSeat : SeatType()
        object HandicappedSeat : SeatType()
    }
}
