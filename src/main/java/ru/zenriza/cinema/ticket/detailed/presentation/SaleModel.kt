package ru.zenriza.cinema.ticket.detailed.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One part of an order: the main sale or an extra sale. Prices are in kopecks; price is the sum of
 * the part's own goods (the main sale's tickets are counted apart).
 */
@Parcelize
data class SaleModel(
    val isMain: Boolean,
    val id: String,
    val price: Long,
    val seats: List<Seat>,
    val extraSeats: List<Seat>,
    val seatGroups: List<SeatGroup>
) : Parcelable {

    @Parcelize
    data class Seat(val row: String, val place: String, val price: Long) : Parcelable

    @Parcelize
    data class Place(val row: String, val place: String) : Parcelable

    /**
     * A line of count pieces (goods have no seats) for price in total.
     */
    @Parcelize
    data class SeatGroup(val title: String, val seats: List<Place>, val count: Int, val price: Long) : Parcelable
}
