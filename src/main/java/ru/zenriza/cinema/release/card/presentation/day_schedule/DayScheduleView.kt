/*
 * Contract for the day-schedule view; it only fixes BaseView2's content type to
 * DayScheduleViewModel.
 */
package ru.zenriza.cinema.release.card.presentation.day_schedule

import ru.zenriza.cinema.g.strategy.BaseView2

interface DayScheduleView : BaseView2<DayScheduleViewModel> {
}
