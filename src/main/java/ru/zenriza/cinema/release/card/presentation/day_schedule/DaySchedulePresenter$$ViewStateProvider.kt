/*
 * Supplies Moxy with the view state used by DaySchedulePresenter, so commands to the view go
 * through that state object.
 */
package ru.zenriza.cinema.release.card.presentation.day_schedule

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Returns a new DaySchedulePresenterView on every call.
 */
open class `DaySchedulePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
        DaySchedulePresenterView()
}
