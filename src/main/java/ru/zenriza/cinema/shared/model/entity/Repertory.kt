package ru.zenriza.cinema.shared.model.entity

import androidx.annotation.Keep

/** The main screen's content for a city. */
@Keep
data class Repertory(
    val now: List<Release>,
    val premieres: List<Release>,
    val soon: List<Release>,
    val banners: List<Banner>?,
    val trailers: List<RepertoryTrailer>?,
    val cinemas: List<Cinema>?,
    val news: List<Article>?,
    val promo: List<Promo>?
)

@Keep
data class RepertoryTrailer(
    val thumbnail: String?,
    val title: String?,
    val highQuality: String?,
    val lowQuality: String
)

/** Releases of a custom section with their genres. */
@Keep
data class Art(val releases: List<Release>, val genres: List<IdTitle>)
