/*
 * Holds one sale seance decoded by Gson, with every field except id nullable, and turns its start
 * text into a ZonedDateTime only when asked. Annotated properties read snake_case JSON keys, while
 * the rest match by property name.
 */
package ru.zenriza.cinema.shared.model.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

@Keep
data class SaleSeance(
    val id: String,
    @SerializedName("start_date_time")
    val startDateTime: String?,
    val formats: String?,
    @SerializedName("is_vip")
    val vip: Boolean?,
    @SerializedName("hall_title")
    val hallTitle: String?,
    @SerializedName("start_time")
    val startTime: String?,
    @SerializedName("min_price")
    val minPrice: Long?,
    @SerializedName("max_price")
    val maxPrice: Long?,
    val format: String?
) {
    /**
     * Parses the nullable startDateTime with the same START_DATE_TIME_FORMAT that ScheduleEntry
     * uses; a missing one gives null.
     */
    fun startDateTime2DateTime(): ZonedDateTime? {
        return startDateTime?.let { ZonedDateTime.parse(it, START_DATE_TIME_FORMAT) }
    }

    companion object {
        /**
         * ISO_OFFSET_DATE_TIME needs an explicit offset such as +03:00, so text without one makes
         * parse throw instead of returning null.
         */
        private val START_DATE_TIME_FORMAT = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    }
}
