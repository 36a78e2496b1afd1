/*
 * Mode showing a list of photos, opening on the photo at index offset.
 */
package ru.zenriza.cinema.photo.presentation

import kotlinx.parcelize.Parcelize

@Parcelize
data class MultiplePhotos(val photos: List<SinglePhoto>, val offset: Int) : PhotoMode()
