/*
 * Describes a hall read from JSON, where only seatsLimit may be absent and decode to null.
 */
package ru.zenriza.cinema.shared.model.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ScheduleHall(
    val id: String,
    val title: String,
    @SerializedName("is_vip")
    val isVip: Boolean,
    @SerializedName("seats_limit")
    val seatsLimit: Int?
)
