package ru.zenriza.cinema.shared.model.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** An order: its id and the token that opens it. */
@Keep
@Parcelize
data class Sale(val id: String, val token: String) : Parcelable

/** A ticket type of a seat (adult, child...), price in kopecks. */
@Keep
@Parcelize
data class TicketType(val id: String, val title: String, val price: Long) : Parcelable

object Ticket {
    @Parcelize
    data class TicketInfo(val row: String, val place: String, val ticketTypeId: String?, val price: Long) : Parcelable
}
