/*
 * Moxy uses this binder to fill DayScheduleFragment's presenter. providePresenter asks the
 * fragment for a new DaySchedulePresenter. bind casts whatever presenter Moxy hands over and
 * stores it in the fragment's presenter field, so the class named in the binding must match that
 * field's type.
 */
package ru.zenriza.cinema.release.card.presentation.day_schedule

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder of the fragment's presenter field; the fragment's own providePresenter builds it.
 */
class `DayScheduleFragment$$PresentersBinder` : PresenterBinder<DayScheduleFragment>() {

    override fun getPresenterFields(): List<PresenterField<in DayScheduleFragment>> = listOf(PresenterBinding())

    inner class PresenterBinding :
        PresenterField<DayScheduleFragment>("presenter", null, DaySchedulePresenter::class.java) {
        override fun bind(target: DayScheduleFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as DaySchedulePresenter
        }

        override fun providePresenter(target: DayScheduleFragment): MvpPresenter<*> = target.providePresenter()
    }
}
