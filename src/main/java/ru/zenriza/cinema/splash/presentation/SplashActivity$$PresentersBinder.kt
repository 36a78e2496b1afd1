/*
 * Lets Moxy create and bind SplashActivity's splashPresenter field. The list holds a single field
 * entry: its provider makes a new SplashPresenter, and its bind casts the presenter Moxy supplies
 * into the field, throwing ClassCastException for any other class.
 */
package ru.zenriza.cinema.splash.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SplashActivity$$PresentersBinder` : PresenterBinder<SplashActivity>() {

    override fun getPresenterFields(): List<PresenterField<in SplashActivity>> = listOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<SplashActivity>("splashPresenter", null, SplashPresenter::class.java) {
        override fun bind(target: SplashActivity, presenter: MvpPresenter<*>) {
            target.splashPresenter = presenter as SplashPresenter
        }

        override fun providePresenter(target: SplashActivity): MvpPresenter<*> = SplashPresenter()
    }
}
