package ru.zenriza.cinema.payment.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Goods and bar items added to an existing sale; the keys are those of [PaymentRequest]. */
@Keep
data class PaymentSubsaleRequest(
    val goods: List<PaymentCartItem>,
    @SerializedName("bar_items") val bar: List<PaymentCartItem>,
    val email: String,
    val udid: String?,
    @SerializedName("discount_mode") val discountMode: String?,
    @SerializedName("google_pay_token") val googlePayToken: String?
)
