package ru.zenriza.cinema.payment_progress.model.entity

import androidx.annotation.Keep
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.Release
import ru.zenriza.cinema.shared.model.entity.SaleSeance

/** A sale as its payment ends: what was bought and its [status] ("reserved" while not paid yet). */
@Keep
data class SaleInfo(
    val status: String,
    val release: Release,
    val cinema: Cinema,
    val seance: SaleSeance,
    val seats: List<SaleSeats>
) {
    /** The places bought in one row. */
    @Keep
    data class SaleSeats(val row: String, val places: List<String>)
}
