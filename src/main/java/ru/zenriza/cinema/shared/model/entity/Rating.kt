/*
 * Parcelable Kinopoisk and IMDb scores of a release; either one may be null.
 */
package ru.zenriza.cinema.shared.model.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Rating(val kinopoisk: Double?, val imdb: Double?) : Parcelable
