/*
 * One modifier group of a combo set, holding an id and count for each distinct modifier.
 */
package ru.zenriza.cinema.payment.model.entity

import androidx.annotation.Keep

@Keep
data class ModifierGroupRequestEntity(
    val id: String,
    val modifiers: List<PaymentCartItem>
)
