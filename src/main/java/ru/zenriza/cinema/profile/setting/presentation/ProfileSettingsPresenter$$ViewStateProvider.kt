/*
 * Supplies Moxy a new ProfileSettingsViewState each time the profile settings presenter asks for a
 * view state.
 */
package ru.zenriza.cinema.profile.setting.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ProfileSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = ProfileSettingsViewState()
}
