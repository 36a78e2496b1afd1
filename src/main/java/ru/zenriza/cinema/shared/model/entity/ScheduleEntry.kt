/*
 * Models one schedule entry decoded by Gson, with its hall, price range and list of formats.
 */
package ru.zenriza.cinema.shared.model.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

@Keep
data class ScheduleEntry(
    val id: String,
    @SerializedName("cinema_id")
    val cinemaId: Int,
    val hall: ScheduleHall?,
    @SerializedName("start_date_time")
    val startDateTime: String,
    val price: SchedulePriceRange,
    @SerializedName("is_allowed_online_sale")
    val isAllowedOnlineSale: Boolean,
    val formats: List<IdTitle>
) {
    /**
     * Unlike in SaleSeance, startDateTime is non-null here, so parse runs directly and throws on
     * text that lacks an offset.
     */
    fun startDateTime2DateTime(): ZonedDateTime {
        return ZonedDateTime.parse(startDateTime, START_DATE_TIME_FORMAT)
    }

    companion object {
        private val START_DATE_TIME_FORMAT = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    }
}
