/*
 * Builds a ReleaseSubscriptionStore from an Android Context through
 * ReleaseCardModule.provideSubscriptionStore; get() first asks its provider for a Context, so
 * every call runs provideSubscriptionStore again, and a null store is rejected with
 * NullPointerException.
 */
package ru.zenriza.cinema.release.card.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.zenriza.cinema.release.card.model.ReleaseSubscriptionStore;

public final class ReleaseCardRepositoryProvider implements Factory<ReleaseSubscriptionStore> {

  private Provider<Context> contextProvider;

  public ReleaseCardRepositoryProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ReleaseSubscriptionStore provideRepository(Context context) {
    return Preconditions.checkNotNull(ReleaseCardModule.provideSubscriptionStore(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ReleaseSubscriptionStore get() {
    return provideRepository(contextProvider.get());
  }
}
