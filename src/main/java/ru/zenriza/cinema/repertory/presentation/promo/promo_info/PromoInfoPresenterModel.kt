/*
 * Parcelable fragment arguments: promoId selects the promo, and the private fromScreen is not read
 * here.
 */
package ru.zenriza.cinema.repertory.presentation.promo.promo_info

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import ru.zenriza.cinema.core.model.AnalyticsEvents

@Parcelize
data class PromoInfoPresenterModel(val promoId: String, private val fromScreen: AnalyticsEvents.Screen) : Parcelable
