/*
 * One payment method name with an optional merchant, null when absent.
 */
package ru.zenriza.cinema.confirm.model.entity.response

import androidx.annotation.Keep

@Keep
data class PaymentMethod(
    val method: String,
    val merchant: String?
)
