/*
 * Flattened release row built by CustomFilterPresenter.mapToItems; text fields hold empty strings
 * when absent, while date and screenshot stay nullable.
 */
package ru.zenriza.cinema.custom_filter.model

import org.threeten.bp.LocalDate
import ru.zenriza.cinema.shared.model.entity.Rating

data class CustomFilterReleaseItem(
    val releaseId: String,
    val title: String,
    val description: String,
    val genre: String,
    val date: LocalDate?,
    val screenshot: String?,
    val genresIds: List<Int>,
    val rating: Rating,
    val isImax: Boolean,
    val isVip: Boolean
)
