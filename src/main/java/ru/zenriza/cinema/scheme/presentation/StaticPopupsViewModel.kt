/*
 * Flags for which fixed informational popups to show, plus an optional count of available places.
 */
package ru.zenriza.cinema.scheme.presentation

data class StaticPopupsViewModel(
        val showGlassesPopup: Boolean,
        val showSubsPopup: Boolean,
        val showIsAdultPopup: Boolean,
        val showNightPopup: Boolean,
        val availablePlaceCount: Int?,
        val showPushkinCardPopup: Boolean
)
