/*
 * Lets Moxy fill the fragment's cardCinemaSelectPresenter field, creating the presenter through
 * the fragment's own providePresenter.
 */
package ru.zenriza.cinema.menu.card.cinema.select

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CardCinemaSelectFragment$$PresentersBinder` : PresenterBinder<CardCinemaSelectFragment>() {

    override fun getPresenterFields(): List<PresenterField<in CardCinemaSelectFragment>> = listOf(PresenterBinding())

    /**
     * Registered under the tag "cardCinemaSelectPresenter" with no presenter id; the cast in bind
     * relies on this class being CardCinemaSelectPresenter.
     */
    inner class PresenterBinding : PresenterField<CardCinemaSelectFragment>(
        "cardCinemaSelectPresenter", null, CardCinemaSelectPresenter::class.java
    ) {
        override fun bind(target: CardCinemaSelectFragment, presenter: MvpPresenter<*>) {
            target.cardCinemaSelectPresenter = presenter as CardCinemaSelectPresenter
        }

        override fun providePresenter(target: CardCinemaSelectFragment): MvpPresenter<*> = target.providePresenter()
    }
}
