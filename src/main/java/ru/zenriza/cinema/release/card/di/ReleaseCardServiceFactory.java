/*
 * Creates the ReleaseCardService through ReleaseCardModule.provideReleaseCardService from a
 * Retrofit instance; get() pulls Retrofit from its provider and calls the module method anew each
 * time, and a null service throws NullPointerException.
 */
package ru.zenriza.cinema.release.card.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;
import ru.zenriza.cinema.release.card.model.ReleaseCardService;

public final class ReleaseCardServiceFactory implements Factory<ReleaseCardService> {

  private Provider<Retrofit> retrofitProvider;

  public ReleaseCardServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static ReleaseCardService provideReleaseCardService(Retrofit retrofit) {
    return Preconditions.checkNotNull(ReleaseCardModule.provideReleaseCardService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ReleaseCardService get() {
    return provideReleaseCardService(retrofitProvider.get());
  }
}
