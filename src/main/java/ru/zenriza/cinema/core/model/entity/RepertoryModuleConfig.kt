/*
 * Repertory module settings; @Keep stops shrinkers from removing or renaming the class.
 */
package ru.zenriza.cinema.core.model.entity

import androidx.annotation.Keep
import ru.zenriza.cinema.shared.model.entity.CinemaHighlight

@Keep
data class RepertoryModuleConfig(
    val showCityTitle: Boolean,
    val primaryItemType: String,
    val regularItemType: String,
    val highlights: List<CinemaHighlight>?
)
