/*
 * Price zone of a hall, read from JSON by Gson, with the "ticket_types" key mapped to ticketTypes
 * and a price held as a Long.
 */
package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.zenriza.cinema.shared.model.entity.TicketType

@Keep
data class PriceArea(
    val id: String,
    val color: String,
    val price: Long,
    @SerializedName("ticket_types") val ticketTypes: List<TicketType>
)
