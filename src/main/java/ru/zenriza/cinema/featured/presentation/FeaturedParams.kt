package ru.zenriza.cinema.featured.presentation

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.shared.model.entity.Cinema

/**
 * The day the featured screen opens on, the filter applied and the one cinema it is narrowed to, if any.
 */
@Parcelize
data class FeaturedParams(
    val date: LocalDate,
    val filterTab: FeaturedFilter? = null,
    val currentCinema: Cinema? = null
) : Parcelable {

    constructor(date: LocalDate, currentCinema: Cinema) : this(date, null, currentCinema)
}
