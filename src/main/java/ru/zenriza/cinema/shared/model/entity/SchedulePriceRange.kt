package ru.zenriza.cinema.shared.model.entity

import androidx.annotation.Keep

/** Seance prices in kopecks. */
@Keep
data class SchedulePriceRange(val min: Long, val max: Long)
