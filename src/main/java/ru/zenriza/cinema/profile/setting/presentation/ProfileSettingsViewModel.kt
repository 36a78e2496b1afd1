/*
 * Display-ready profile values, with the birthday already formatted as text.
 */
package ru.zenriza.cinema.profile.setting.presentation

data class ProfileSettingsViewModel(
        val name: String?,
        val birthday: String?,
        val email: String?,
        val phone: String
)
