/*
 * An id with a quantity, used for goods, bar items and modifier counts.
 */
package ru.zenriza.cinema.payment.model.entity

import androidx.annotation.Keep

@Keep
data class PaymentCartItem(
    val id: String,
    val count: Int
)
