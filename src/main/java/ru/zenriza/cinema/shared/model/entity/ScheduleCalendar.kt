/*
 * Pairs the seance date strings with the section display settings that Gson decodes alongside
 * them.
 */
package ru.zenriza.cinema.shared.model.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ScheduleCalendar(
        @SerializedName("seance_dates")
        val seanceDates: List<String>,
        @SerializedName("section_display_settings")
        val sectionDisplaySettings: SectionDisplaySettings
)
