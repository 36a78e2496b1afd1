/*
 * The presenter is created here with its no-argument constructor, not through the fragment, so its
 * dependencies can only arrive after construction. bind casts the presenter Moxy hands over and
 * writes it into the fragment's presenter field. The list returned to Moxy holds only this one
 * binding.
 */
package ru.zenriza.cinema.profile.setting.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds the "presenter" field with a new ProfileSettingsPresenter; the fragment injects it.
 */
class `ProfileSettingsFragment$$PresentersBinder` : PresenterBinder<ProfileSettingsFragment>() {

    override fun getPresenterFields(): List<PresenterField<in ProfileSettingsFragment>> = listOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<ProfileSettingsFragment>(
        "presenter", null, ProfileSettingsPresenter::class.java
    ) {
        override fun bind(target: ProfileSettingsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ProfileSettingsPresenter
        }

        override fun providePresenter(target: ProfileSettingsFragment): MvpPresenter<*> = ProfileSettingsPresenter()
    }
}
