/*
 * Trailer links in two qualities plus a thumbnail, each of them nullable.
 */
package ru.zenriza.cinema.shared.model.entity

import androidx.annotation.Keep

@Keep
data class Trailer(
    val lowQuality: String?,
    val highQuality: String?,
    val thumbnail: String?
)
