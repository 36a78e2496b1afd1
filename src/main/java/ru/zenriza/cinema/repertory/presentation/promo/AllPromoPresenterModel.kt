/*
 * Parcelable arguments for the promo list: cityId and nullable cinemaId feed the promo request,
 * while fromScreen stays private.
 */
package ru.zenriza.cinema.repertory.presentation.promo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import ru.zenriza.cinema.core.model.AnalyticsEvents

@Parcelize
data class AllPromoPresenterModel(
  internal val cityId: Long,
  private val fromScreen: AnalyticsEvents.Screen,
  internal val cinemaId: Long?
): Parcelable
