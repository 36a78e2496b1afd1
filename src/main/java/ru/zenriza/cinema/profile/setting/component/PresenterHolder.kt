package ru.zenriza.cinema.profile.setting.component

import ru.zenriza.cinema.profile.setting.presentation.ProfileSettingsPresenterModel

class PresenterHolder(
    presenterModel: ProfileSettingsPresenterModel
) {
    /**
     * Internal, so only code in this module can read the presenter.
     */
    internal val presenter = presenterModel
}
