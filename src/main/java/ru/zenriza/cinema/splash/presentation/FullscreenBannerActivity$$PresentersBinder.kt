/*
 * Lets Moxy find and fill FullscreenBannerActivity's presenter field. The list holds one field
 * entry, tagged "presenter"; its provider makes a new FullscreenBannerPresenter, and its bind puts
 * the supplied presenter into the field.
 */
package ru.zenriza.cinema.splash.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FullscreenBannerActivity$$PresentersBinder` : PresenterBinder<FullscreenBannerActivity>() {

    override fun getPresenterFields(): List<PresenterField<in FullscreenBannerActivity>> = listOf(PresenterBinding())

    inner class PresenterBinding :
        PresenterField<FullscreenBannerActivity>("presenter", null, FullscreenBannerPresenter::class.java) {
        override fun bind(target: FullscreenBannerActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over a presenter of another class.
            target.presenter = presenter as FullscreenBannerPresenter
        }

        override fun providePresenter(target: FullscreenBannerActivity): MvpPresenter<*> = FullscreenBannerPresenter()
    }
}
