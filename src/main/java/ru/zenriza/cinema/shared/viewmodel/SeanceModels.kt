package ru.zenriza.cinema.shared.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime

@Parcelize
data class SeanceId(val id: String) : Parcelable

/** A seance as its item shows it; prices in kopecks, formats are format ids. */
@Parcelize
data class SeanceCinemaInfo(
    val cinemaId: Int,
    val startTime: ZonedDateTime,
    val minPrice: Long?,
    val maxPrice: Long?,
    val hallId: String,
    val hallName: String?,
    val cinemaTitle: String?,
    val formatName: String?,
    val isVip: Boolean?,
    val formats: List<Int>
) : Parcelable

/** A seance of a schedule: what is shown and which seance it is. */
@Parcelize
data class ScheduleEntryViewModel(val seanceViewModel: SeanceCinemaInfo, val seance: SeanceId) : Parcelable

/** The owner of a bonus card. */
data class CardHolderInfo(val name: String?, val email: String?, val birthday: LocalDate?, val phone: String)
