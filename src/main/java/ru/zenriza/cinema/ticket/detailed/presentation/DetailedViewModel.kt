/*
 * Everything the order sheet draws for one order, built by TicketPresenter from a SaleResponse and
 * passed on as a Parcelable. There fromCheckout takes the sale's hall_sale flag, isSubsale takes
 * is_subsale_available, and ticketPrice is the sum of the ticket prices, kept apart from the goods
 * prices inside tickets.
 */
package ru.zenriza.cinema.ticket.detailed.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.threeten.bp.ZonedDateTime
import ru.zenriza.cinema.order.adapter.model.TicketStatus
import ru.zenriza.cinema.shared.model.entity.Ticket
import ru.zenriza.cinema.ticket.presentation.TicketQrViewModel

/**
 * What the order sheet shows. tickets holds the main sale first, then the extra sales;
 * calendarExtra is the seance duration in minutes.
 */
@Parcelize
data class DetailedViewModel(
    val movieTitle: String?,
    val posterUrl: String?,
    val cinema: Cinema,
    val hallName: String?,
    val orderNumber: String,
    val seanceDateTime: ZonedDateTime?,
    val status: TicketStatus,
    val tickets: List<SaleModel>,
    val ticketPrice: Long,
    val isSubsale: Boolean,
    val saleId: String,
    val saleToken: String,
    val fromCheckout: Boolean,
    val isRateAvailable: Boolean,
    val ticketInfos: List<Ticket.TicketInfo>,
    val ticketTypes: List<TicketType>,
    val seats: List<SaleModel.Place>,
    val calendarExtra: Int?,
    val qrModel: TicketQrViewModel
) : Parcelable {

    /**
     * Copied field for field from SaleResponse.Cinema.
     */
    @Parcelize
    data class Cinema(val id: Int, val title: String?, val address: String?, val phone: String?) : Parcelable

    /**
     * Gives the title for the ticket type id that each entry of ticketInfos carries.
     */
    @Parcelize
    data class TicketType(val id: String, val title: String) : Parcelable
}
