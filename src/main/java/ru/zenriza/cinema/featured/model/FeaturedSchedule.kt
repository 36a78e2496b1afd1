package ru.zenriza.cinema.featured.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.Release
import ru.zenriza.cinema.shared.model.entity.SeanceDisplaySettings

/**
 * One day of the affiche: the releases (each with that day's seances), the cinemas of those seances and the
 * filter codes the day offers.
 */
@Keep
data class FeaturedSchedule(
    val releases: List<Release>,
    val cinemas: List<Cinema>,
    val filters: List<String>,
    @SerializedName("seance_display_settings")
    val seanceDisplaySettings: SeanceDisplaySettings
)
