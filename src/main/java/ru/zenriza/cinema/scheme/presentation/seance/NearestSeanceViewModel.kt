/*
 * Holds one seance's id, start time, price and whether it is the current one.
 */
package ru.zenriza.cinema.scheme.presentation.seance

import org.threeten.bp.LocalTime

data class NearestSeanceViewModel(
    val seanceId: String,
    val isCurrentSeance: Boolean,
    val seanceTime: LocalTime,
    val price: Long,
    val hasDifferentPrices: Boolean
)
