/*
 * Gson model of one entry in the account's sales list, which TicketPresenter maps into a card and
 * an order-sheet model. Fields without @SerializedName match JSON keys by their Kotlin names.
 * @Keep stops shrinking from renaming the classes and fields that Gson reads by name.
 */
package ru.zenriza.cinema.ticket.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One order: its seance, tickets (prices in kopecks) and the extra orders (bar, goods) made for it.
 * seance_date_time is ISO-8601 with offset; duration is in minutes.
 */
@Keep
data class SaleResponse(
    val id: String,
    val token: String,
    val number: String,
    val status: String,
    val release: Release?,
    val cinema: Cinema,
    val hall: String?,
    @SerializedName("seance_date_time") val seanceDateTime: String?,
    val duration: Int?,
    val price: Long,
    val tickets: List<TicketEntry>,
    @SerializedName("ticket_types") val ticketTypes: List<TicketType>,
    val goods: List<Goods>,
    @SerializedName("extra_sales") val extraSales: List<ExtraSale>,
    @SerializedName("qr_code") val qrCode: String,
    @SerializedName("is_subsale_available") val isSubsaleAvailable: Boolean,
    @SerializedName("hall_sale") val hallSale: Boolean,
    @SerializedName("is_rate_available") val isRateAvailable: Boolean
) {
    /**
     * Release is nullable as a whole, so the title, poster and age rating of the card are all null
     * when it is absent.
     */
    @Keep
    data class Release(val title: String?, val poster: String?, @SerializedName("age_rating") val ageRating: String?)

    @Keep
    data class Cinema(val id: Int, val title: String?, val address: String?, val phone: String?)

    /**
     * ticketTypeId points at an id in ticket_types.
     */
    @Keep
    data class TicketEntry(val row: String, val place: String, @SerializedName("ticket_type_id") val ticketTypeId: String, val price: Long)

    @Keep
    data class TicketType(val id: String, val title: String)

    /**
     * price is the line's total for count pieces; TicketPresenter adds these prices to get the
     * main sale's price.
     */
    @Keep
    data class Goods(val title: String, val count: Int, val price: Long)

    /**
     * id and token become this extra sale's refund ids; price is used as sent and is not summed
     * from goods.
     */
    @Keep
    data class ExtraSale(val id: String, val token: String, val price: Long, val goods: List<Goods>)
}
