package ru.zenriza.cinema.shared.model.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** Which sections (IMAX, VIP) the schedule calendar offers. */
@Keep
data class SectionDisplaySettings(val imax: Boolean, val vip: Boolean)

/** Which details a seance item shows. */
@Keep
@Parcelize
data class SeanceDisplaySettings(
    val format: Boolean,
    val hall: Boolean,
    val price: Boolean,
    val vipBadge: Boolean
) : Parcelable
