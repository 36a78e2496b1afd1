/*
 * Supplies the ReleaseCardState stored in releaseLink on the DayScheduleModule's presenterLink;
 * get() re-reads that field on each call, so it returns whatever the link holds at that moment,
 * and a null value throws NullPointerException.
 */
package ru.zenriza.cinema.release.card.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardState;

public final class ReleaseCardPresenterProvider implements Factory<ReleaseCardState> {

  private DayScheduleModule component;

  public ReleaseCardPresenterProvider(DayScheduleModule component) {
    this.component = component;
  }

  public static ReleaseCardState provideReleaseCardPresenter(DayScheduleModule instance) {
    return Preconditions.checkNotNull(instance.presenterLink.releaseLink, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ReleaseCardState get() {
    return provideReleaseCardPresenter(component);
  }
}
