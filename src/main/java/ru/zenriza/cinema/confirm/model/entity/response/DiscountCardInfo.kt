/*
 * Describes a discount card read from JSON; its percent and discount values may arrive as null,
 * unlike balance and number.
 */
package ru.zenriza.cinema.confirm.model.entity.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DiscountCardInfo(
    val balance: Long,
    val number: String,
    @SerializedName("discount_percent")
    val discountPercent: Int?,
    @SerializedName("balance_percent")
    val balancePercent: Int?,
    val discount: Int?
)
