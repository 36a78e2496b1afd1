/*
 * Describes a cinema hall by id and title, with a VIP flag and an optional photo.
 */
package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.zenriza.cinema.payment.HallPhoto

@Keep
data class Hall(
        val id: String,
        val title: String,
        @SerializedName("is_vip") val isVip: Boolean,
        val photo: HallPhoto? = null
)
