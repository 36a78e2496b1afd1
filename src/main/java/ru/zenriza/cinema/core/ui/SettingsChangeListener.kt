/*
 * Callback for changes to settings and, separately, to cards.
 */
package ru.zenriza.cinema.core.ui

interface SettingsChangeListener {

    fun onSettingChange()

    fun onCardsChange()
}
