/*
 * A header with its value; either one may be null.
 */
package ru.zenriza.cinema.shared.model.entity

import androidx.annotation.Keep

@Keep
data class CinemaHighlight(val header: String?, val value: String?)
