package ru.zenriza.cinema.menu.card.cinema.select

import rx.b.b_2

internal class LoadSuccessAction<T>(private val presenter: CardCinemaSelectPresenter) : b_2<T> {

    /**
     * The value passed in is ignored; the analytics event is tracked before the view shows the
     * loaded state.
     */
    override fun a(t: T?) {
        presenter.analytics.trackBonusCardAdded()
        presenter.viewState.showLoaded()
    }
}
