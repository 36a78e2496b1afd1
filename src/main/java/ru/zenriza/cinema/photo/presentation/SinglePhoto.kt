/*
 * Mode for one photo given by url, with an optional toolbar title.
 */
package ru.zenriza.cinema.photo.presentation

import kotlinx.parcelize.Parcelize

@Parcelize
data class SinglePhoto @JvmOverloads constructor(val url: String, val title: String? = null) : PhotoMode()
