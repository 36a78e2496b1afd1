/*
 * Carries one seat's predicted ticket price, read by Gson from a response and keyed by seat_id
 * with row and seat labels.
 */
package ru.zenriza.cinema.confirm.model.entity.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TicketPricePrediction(
    @SerializedName("seat_id") val seatId: String,
    val row: String,
    val seat: String,
    @SerializedName("preliminary_price") val preliminaryPrice: Long = 0,
    @SerializedName("final_price") val finalPrice: Long = 0,
    val bonus: Long? = 0,
    val discount: Long? = 0,
    @SerializedName("discount_common") val discountCommon: Long? = 0,
    @SerializedName("discount_application") val discountApplication: Long? = 0
)
