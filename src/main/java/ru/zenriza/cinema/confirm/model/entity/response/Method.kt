/*
 * Groups the available payment methods under the one currency they share.
 */
package ru.zenriza.cinema.confirm.model.entity.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Method(
    @SerializedName("payment_methods")
    val paymentMethods: List<PaymentMethod>,
    val currency: String
)
