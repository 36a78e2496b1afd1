package ru.zenriza.cinema.featured.presentation

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.City

/**
 * The day one page shows, for the city (or one cinema of it) and the filter applied.
 */
@Parcelize
data class FeaturedListViewModel(
    val date: LocalDate,
    val city: City,
    val cinemaId: Int?,
    val filter: String?
) : Parcelable {
    val cityId: Long get() = city.id
}

/**
 * The cinema the featured screen is narrowed to; a filter chip keeps it.
 */
@Parcelize
data class FeaturedPresenterModel(val source: Cinema?) : Parcelable
