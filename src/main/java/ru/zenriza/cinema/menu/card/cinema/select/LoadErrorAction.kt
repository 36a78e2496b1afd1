package ru.zenriza.cinema.menu.card.cinema.select

import ru.zenriza.cinema.core.model.AnalyticsEvents
import rx.b.b_2

internal class LoadErrorAction<T>(private val presenter: CardCinemaSelectPresenter) : b_2<T> {

    override fun a(t: T?) {
        // The cast fails on null or a non-Throwable value, so showLoadError is then never reached.
        presenter.handleError(t as Throwable, AnalyticsEvents.UserAction.CREATE_BONUS_CARD)
        presenter.viewState.showLoadError()
    }
}
