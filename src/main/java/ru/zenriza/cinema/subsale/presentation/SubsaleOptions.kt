/*
 * Parcelable flags saying whether subsale is enabled and whether it is active.
 */
package ru.zenriza.cinema.subsale.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class SubsaleOptions(val isEnabled: Boolean, val isActive: Boolean) : Parcelable
