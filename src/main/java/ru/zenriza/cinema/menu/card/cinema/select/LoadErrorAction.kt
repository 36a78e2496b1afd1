/*
 * Handles a failed card creation: it passes the error to the presenter's handling under the
 * create-bonus-card action, then shows the failure.
 */
package ru.zenriza.cinema.menu.card.cinema.select

import ru.zenriza.cinema.core.model.AnalyticsEvents
import rx.functions.Action1

internal class LoadErrorAction<T>(private val presenter: CardCinemaSelectPresenter) : Action1<T> {

    override fun call(t: T?) {
        presenter.handleError(t as Throwable, AnalyticsEvents.UserAction.CREATE_BONUS_CARD)
        presenter.viewState.showLoadError()
    }
}
