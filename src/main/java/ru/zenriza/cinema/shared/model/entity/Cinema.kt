/*
 * A parcelable cinema entity; @Keep holds it and its members through shrinking.
 */
package ru.zenriza.cinema.shared.model.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Cinema(val id: Int, val title: String?, val address: String?) : Parcelable
