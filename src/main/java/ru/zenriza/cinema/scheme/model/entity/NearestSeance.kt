/*
 * Carries a seance's id, its start time as an unparsed string, and its price range.
 */
package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NearestSeance(
    val id: String,
    @SerializedName("start_date_time") val startDateTime: String,
    val price: Price
)
