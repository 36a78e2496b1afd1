/*
 * A parcelable id with a non-null title; Art lists its genres as these.
 */
package ru.zenriza.cinema.shared.model.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class IdTitle(val id: Int, val title: String) : Parcelable
