package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A seat joined to another one (a sofa, a group): its offset from that seat and, when it is sold on
 * its own, its place, id and price.
 */
@Keep
data class HallPoint(
    val x: Int,
    val y: Int,
    @SerializedName("place") val column: String?,
    val id: String?,
    val price: Long?
)
