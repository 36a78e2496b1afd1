package ru.zenriza.cinema.store.goods.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zenriza.cinema.payment.model.entity.Seat

/**
 * Parcelable so the selection can be passed in a Bundle.
 */
@Parcelize
class SeatSelection(
    val sessionId: Int,
    val seats: List<Seat>,
    val email: String? = null,
    val phone: String? = null,
    val reserved: Boolean = false
) : Parcelable
