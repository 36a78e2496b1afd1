/*
 * Price breakdown read from JSON: preliminary price, final price, discount and bonus, each a
 * non-null Long amount.
 */
package ru.zenriza.cinema.confirm.model.entity.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PricePrediction(
    @SerializedName("preliminary_price")
    val preliminaryPrice: Long,
    @SerializedName("final_price")
    val finalPrice: Long,
    val discount: Long,
    val bonus: Long
)
