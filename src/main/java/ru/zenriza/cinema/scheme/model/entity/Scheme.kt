/*
 * Aggregate parsed by Gson for one hall scheme: seats, price areas, goods, bar, hall, popups and
 * nearest seances, plus nullable release, seance, cinema and discount. SerializedName maps the
 * snake_case JSON keys.
 */
package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.Release
import ru.zenriza.cinema.shared.model.entity.ScheduleEntry

/**
 * Gson fills fields reflectively, so Kotlin non-null types are not checked; the JSON must supply
 * every non-null field.
 */
@Keep
data class Scheme(
    val release: Release?,
    val seance: ScheduleEntry?,
    val cinema: Cinema?,
    val seats: List<HallSeat>,
    @SerializedName("price_areas") val priceAreas: List<PriceArea>,
    val goods: List<StoreItem>,
    val bar: Bar,
    val discount: Discount?,
    @SerializedName("is_3d") val is3d: Boolean,
    @SerializedName("with_subtitles") val withSubtitles: Boolean,
    @SerializedName("is_adult") val isAdult: Boolean,
    @SerializedName("nearest_seances") val nearestSeances: List<NearestSeance>,
    val hall: Hall,
    val popups: List<Popup>
)
