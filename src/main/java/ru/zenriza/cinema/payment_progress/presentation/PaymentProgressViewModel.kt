/*
 * Immutable data holder for a payment screen: the buyer's email, optional film, cinema, hall, seat
 * and seance details, and flags for a calendar-event button and a gift view. Its primary
 * constructor is private, so callers build it through the secondary constructor.
 */
package ru.zenriza.cinema.payment_progress.presentation

import org.threeten.bp.ZonedDateTime

data class PaymentProgressViewModel private constructor(
    val email: String,
    val filmTitle: String?,
    val cinemaTitle: String?,
    val cinemaAddress: String?,
    val hallTitle: String?,
    val seats: List<Seat>?,
    val seanceStartTime: ZonedDateTime?,
    val seanceDurationMinutes: Int?,
    val showCreateCalendarEventButton: Boolean,
    val showGiftView: Boolean
) {
    // The calendar event button is always shown.
    constructor(
        email: String,
        filmTitle: String?,
        cinemaTitle: String?,
        cinemaAddress: String?,
        hallTitle: String?,
        seats: List<Seat>?,
        seanceStartTime: ZonedDateTime?,
        seanceDurationMinutes: Int?,
        showGiftView: Boolean
    ) : this(
        email,
        filmTitle,
        cinemaTitle,
        cinemaAddress,
        hallTitle,
        seats,
        seanceStartTime,
        seanceDurationMinutes,
        true,
        showGiftView
    )

    /**
     * One seat, given by its row and place, both held as strings.
     */
    data class Seat(val row: String, val place: String)
}
