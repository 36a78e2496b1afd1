package ru.zenriza.cinema.featured.presentation

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import ru.zenriza.cinema.shared.model.entity.City

/**
 * The city of the featured screen, the filter code applied and the cinema it is narrowed to, if any.
 */
@Parcelize
data class FeaturedCinemaModel(
    val city: City,
    val filter: String? = null,
    val cinemaId: Int? = null
) : Parcelable {

    constructor(city: City, cinemaId: Int) : this(city, null, cinemaId)
}
