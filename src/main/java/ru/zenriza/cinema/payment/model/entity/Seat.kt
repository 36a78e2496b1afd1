package ru.zenriza.cinema.payment.model.entity

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A chosen seat of the order, price in kopecks. */
@Keep
@Parcelize
data class Seat(
    val id: String,
    val price: Long,
    @SerializedName("ticket_type_id") val ticketTypeId: String? = null
) : Parcelable
