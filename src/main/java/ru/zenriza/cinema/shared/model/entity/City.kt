package ru.zenriza.cinema.shared.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The city the user chose; single is true when the app offers only this one. */
@Parcelize
data class City(val id: Long, val title: String?, val single: Boolean) : Parcelable
