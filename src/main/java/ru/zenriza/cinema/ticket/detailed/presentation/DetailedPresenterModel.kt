package ru.zenriza.cinema.ticket.detailed.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * saleIdPair is the order's (id, token); refundIds maps an extra sale's id to its (id, token).
 */
@Parcelize
data class DetailedPresenterModel(
    val refundIds: Map<String, Pair<String?, String?>>,
    val saleIdPair: Pair<String, String>
) : Parcelable
