/*
 * Supplies the AnalyticsScreenInfo stored on a ReleaseCardModule; get() forwards to the static
 * provideEntity, which reads the module's field on every call and throws NullPointerException if
 * it is null.
 */
package ru.zenriza.cinema.release.card.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo;

public final class EntityProvider implements Factory<AnalyticsScreenInfo> {

  private ReleaseCardModule component;

  public EntityProvider(ReleaseCardModule component) {
    this.component = component;
  }

  public static AnalyticsScreenInfo provideEntity(ReleaseCardModule instance) {
    return Preconditions.checkNotNull(instance.analyticsScreenInfo, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AnalyticsScreenInfo get() {
    return provideEntity(component);
  }
}
