package ru.zenriza.cinema.confirm.model.entity.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A goods or bar item of a variation: its unit price and count. */
@Keep
data class GoodsItemPricePrediction(
    val id: String,
    val count: Int,
    @SerializedName("preliminary_price") val preliminaryPrice: Long,
    @SerializedName("final_price") val finalPrice: Long
)
