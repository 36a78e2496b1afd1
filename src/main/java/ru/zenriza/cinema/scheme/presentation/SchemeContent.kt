package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.payment.HallPhoto
import ru.zenriza.cinema.payment.pipeline.presentation.ReleaseSeanceState
import ru.zenriza.cinema.scheme.model.entity.Popup
import ru.zenriza.cinema.scheme.presentation.seance.NearestSeanceViewModel
import ru.zenriza.cinema.store.common.presentation.TicketDiscountViewModel

/** A price area of the hall: its colour and its price in kopecks. */
data class PriceAreaViewModel(val color: String, val price: Long)

/**
 * One loaded scheme. The presenter fills the first fields; the view reads them under the names
 * below (the seance strip, the hall's seats and price areas, the server's popup).
 */
data class SchemeContent(
    val seanceInfo: ReleaseSeanceState?,
    val seats: List<SeatViewModel>,
    val nearestSeances: List<NearestSeanceViewModel>,
    val priceRange: List<PriceAreaViewModel>,
    val discount: TicketDiscountViewModel?,
    val hallId: String?,
    val hallTitle: String?,
    val seatsLimit: Int?,
    val popups: Popup?,
    val overnight: Boolean = false,
    val cartSeats: List<SeatViewModel> = emptyList(),
    val pendingSeat: SeatViewModel? = null,
    val hallPhoto: HallPhoto? = null
) {
    val releaseState = seanceInfo
    val ticketItems = nearestSeances
    val seatList = seats
    val seatState = priceRange
    val popupMessage = popups
    val popupArg = hallTitle
}

/** Marks a seance that starts after midnight and before 6:00 (it belongs to the previous day). */
internal fun SeanceMapper(content: SchemeContent) =
    content.copy(overnight = content.seanceInfo?.seanceViewModel?.startTime?.hour?.let { it < 6 } ?: false)
