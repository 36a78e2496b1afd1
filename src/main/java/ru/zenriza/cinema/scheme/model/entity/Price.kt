/*
 * Holds the lowest and highest price as a range.
 */
package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep

@Keep
data class Price(
    val min: Long,
    val max: Long
)
