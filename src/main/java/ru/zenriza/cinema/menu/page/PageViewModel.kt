/*
 * Carries a page title as a Parcelable so it can travel in a Bundle.
 */
package ru.zenriza.cinema.menu.page

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PageViewModel(val title: String) : Parcelable
