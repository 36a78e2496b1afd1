/*
 * Supplies the day-schedule presenter model by reading presenterModel from the presenterLink held
 * by a DayScheduleModule; each get() reads the field again rather than caching it, and a null
 * value fails with a NullPointerException.
 */
package ru.zenriza.cinema.release.card.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.zenriza.cinema.release.card.presentation.day_schedule.DaySchedulePresenterModel;

public final class DaySchedulePresenterProvider implements Factory<DaySchedulePresenterModel> {

  private DayScheduleModule component;

  public DaySchedulePresenterProvider(DayScheduleModule component) {
    this.component = component;
  }

  public static DaySchedulePresenterModel provideDaySchedulePresenter(DayScheduleModule instance) {
    return Preconditions.checkNotNull(instance.presenterLink.presenterModel, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DaySchedulePresenterModel get() {
    return provideDaySchedulePresenter(component);
  }
}
