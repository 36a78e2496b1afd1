/*
 * Parcelable input for the release card: which release and cinema to load, plus an optional date
 * and display flags.
 */
package ru.zenriza.cinema.release.card.presentation.release_card

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.threeten.bp.LocalDate

@Parcelize
class ReleaseCardModel(
    val releaseId: String,
    val cinemaId: Long,
    private val date: LocalDate? = null,
    val showAllCinemas: Boolean = false,
    val showAllDays: Boolean = false
) : Parcelable
