/*
 * Parcelable presenter arguments: the preset city, which may be null, and the screen the user came
 * from.
 */
package ru.zenriza.cinema.city.presentation

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.shared.model.entity.City

@Parcelize
data class PresenterModel(
        val city: City?,
        val fromScreen: AnalyticsEvents.Screen) : Parcelable
