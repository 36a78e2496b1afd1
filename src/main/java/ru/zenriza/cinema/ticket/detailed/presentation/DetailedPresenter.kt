package ru.zenriza.cinema.ticket.detailed.presentation

import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zenriza.cinema.core.model.AnalyticsEvents

/**
 * Holds the order's ids for the sheet; the analytics are read by the sheet's actions.
 */
@InjectViewState
class DetailedPresenter(val presenterModel: DetailedPresenterModel) : MvpPresenter<DetailedView>() {

    lateinit var analytics: AnalyticsEvents
}
