/*
 * Holds a discount's title, optional minimum value and the Correction it applies, read from JSON.
 */
package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Discount(
        val title: String,
        @SerializedName("min_value") val minValue: Int?,
        val correction: Correction
)
