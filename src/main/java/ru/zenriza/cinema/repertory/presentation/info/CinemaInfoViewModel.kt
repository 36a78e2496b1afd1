/*
 * Holds either inline HTML or a page url; the fragment prefers the url.
 */
package ru.zenriza.cinema.repertory.presentation.info

data class CinemaInfoViewModel(val cinemaInfo: String? = null, val cinemaInfoUrl: String? = null)
