/*
 * Injection contract for the profile settings screen, with separate methods to inject the
 * presenter and the fragment.
 */
package ru.zenriza.cinema.profile.setting.component

import ru.zenriza.cinema.profile.setting.presentation.ProfileSettingsFragment
import ru.zenriza.cinema.profile.setting.presentation.ProfileSettingsPresenter

interface ProfileSettingsComponent {

    fun injectPresenter(presenter: ProfileSettingsPresenter)

    fun injectFragment(fragment: ProfileSettingsFragment)
}
