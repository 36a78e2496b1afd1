/*
 * Bundles a schedule response: an optional release, its calendar, the cinemas and the seance
 * display settings.
 */
package ru.zenriza.cinema.shared.model.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ScheduleInfo(
        val release: Release?,
        val calendar: ScheduleCalendar,
        val cinemas: List<Cinema>,
        @SerializedName("seance_display_settings")
        val seanceDisplaySettings: SeanceDisplaySettings
)
