package ru.zenriza.cinema.menu.page

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The page to load, for the selected cinema or for none.
 */
@Parcelize
data class PagePresenterModel(val pageId: Long, val cinemaId: Long?) : Parcelable
