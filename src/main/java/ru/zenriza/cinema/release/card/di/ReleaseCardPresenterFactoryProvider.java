/*
 * Supplies the ReleaseCardModel held in a ReleaseCardModule's presenterModel field; the static
 * provideFactory also lets ReleaseCard_Component read it without building this factory, and a null
 * field raises NullPointerException.
 */
package ru.zenriza.cinema.release.card.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardModel;

public final class ReleaseCardPresenterFactoryProvider implements Factory<ReleaseCardModel> {

  private ReleaseCardModule component;

  public ReleaseCardPresenterFactoryProvider(ReleaseCardModule component) {
    this.component = component;
  }

  public static ReleaseCardModel provideFactory(ReleaseCardModule instance) {
    return Preconditions.checkNotNull(instance.presenterModel, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ReleaseCardModel get() {
    return provideFactory(component);
  }
}
