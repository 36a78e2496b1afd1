/*
 * Carries the presenter link used for day-schedule injection and offers a static factory that
 * builds the Retrofit-backed ReleaseCardService from the Retrofit instance it is given.
 */
package ru.zenriza.cinema.release.card.di

import retrofit2.Retrofit
import ru.zenriza.cinema.release.card.model.ReleaseCardService
import ru.zenriza.cinema.release.card.presentation.day_schedule.DaySchedulePresenterLink

/** Module for [DaySchedulePresenter]. */
class DayScheduleModule(@JvmField internal val presenterLink: DaySchedulePresenterLink) {

  companion object {
    @JvmStatic
    fun provideReleaseCardService(retrofit: Retrofit): ReleaseCardService {
      return retrofit.create(ReleaseCardService::class.java)
    }
  }
}
