/*
 * Hands out the CinemaInfoPresenterModel stored in a CinemaInfoServiceFactory's presenterModel
 * field, and throws NullPointerException if that field is null. get() uses the module stored at
 * construction, while the static provideInfo lets callers skip creating the factory.
 */
package ru.zenriza.cinema.repertory.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.zenriza.cinema.core.ui.CinemaInfoPresenterModel;

public final class CinemaInfoFactory implements Factory {
  private CinemaInfoServiceFactory module;

  public CinemaInfoFactory(CinemaInfoServiceFactory module) {
    this.module = module;
  }

  public static CinemaInfoPresenterModel provideInfo(CinemaInfoServiceFactory module) {
    return Preconditions.checkNotNull(module.presenterModel, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final Object get() {
    return provideInfo(module);
  }
}
