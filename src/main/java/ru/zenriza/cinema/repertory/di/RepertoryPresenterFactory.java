/*
 * Returns the RepertoryPresenterModel held in a RepertoryServiceFactory's presenterModel field,
 * and throws NullPointerException if the field is null. get() forwards the module stored at
 * construction to the static providePresenter, which callers may also use directly.
 */
package ru.zenriza.cinema.repertory.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.zenriza.cinema.repertory.presentation.RepertoryPresenterModel;

public final class RepertoryPresenterFactory implements Factory {
  private RepertoryServiceFactory module;

  public RepertoryPresenterFactory(RepertoryServiceFactory module) {
    this.module = module;
  }

  public static RepertoryPresenterModel providePresenter(RepertoryServiceFactory module) {
    return Preconditions.checkNotNull(module.presenterModel, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final Object get() {
    return providePresenter(module);
  }
}
