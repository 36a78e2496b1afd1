/*
 * Supplies the PresenterModel stored in a SearchModule's presenterModel field as a Dagger factory,
 * failing with a null-check error rather than ever returning null.
 */
package ru.zenriza.cinema.search.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenriza.cinema.search.presentation.PresenterModel;

public final class SearchRouterFactory implements Factory {
  private SearchModule searchModule;

  public SearchRouterFactory(SearchModule searchModule) {
    this.searchModule = searchModule;
  }

  public static PresenterModel provideSearchRouter(SearchModule instance) {
    return Preconditions.checkNotNull(instance.presenterModel, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final Object get() {
    // Reads the module field on every call, so a later change to presenterModel is what the next
    // get returns.
    return provideSearchRouter(searchModule);
  }
}
