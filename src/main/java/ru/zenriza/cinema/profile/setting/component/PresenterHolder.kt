package ru.zenriza.cinema.profile.setting.component

import ru.zenriza.cinema.profile.setting.presentation.ProfileSettingsPresenterModel

class PresenterHolder(
    presenterModel: ProfileSettingsPresenterModel
) {
    /**
     * The model the presenter is injected with.
     */
    val presenterModel = presenterModel
}
