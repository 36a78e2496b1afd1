/*
 * After a card is created, tracks analytics and shows the loaded state, ignoring the emitted
 * value.
 */
package ru.zenriza.cinema.menu.card.cinema.select

import rx.functions.Action1

internal class LoadSuccessAction<T>(private val presenter: CardCinemaSelectPresenter) : Action1<T> {

    override fun call(t: T?) {
        presenter.analytics.trackBonusCardAdded()
        presenter.viewState.showLoaded()
    }
}
