/*
 * Declares the injection entry point that fills a DaySchedulePresenter's dependencies.
 */
package ru.zenriza.cinema.release.card.di

import ru.zenriza.cinema.release.card.presentation.day_schedule.DaySchedulePresenter

/** Component for [DaySchedulePresenter]. */
interface DayScheduleComponent {

  fun inject(presenter: DaySchedulePresenter)
}
