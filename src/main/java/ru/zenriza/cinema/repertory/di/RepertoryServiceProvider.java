/*
 * Produces a RepertoryService by passing a Retrofit instance to
 * RepertoryServiceFactory.createRepertoryService, and throws NullPointerException if the result is
 * null. get() asks the Retrofit provider for a value on every call and caches nothing, so repeated
 * calls each run createRepertoryService again.
 */
package ru.zenriza.cinema.repertory.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;
import ru.zenriza.cinema.repertory.model.RepertoryService;

public final class RepertoryServiceProvider implements Factory {
  private Provider<Retrofit> retrofitProvider;

  public RepertoryServiceProvider(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RepertoryService provideService(Retrofit retrofit) {
    return Preconditions.checkNotNull(RepertoryServiceFactory.createRepertoryService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final Object get() {
    return provideService(retrofitProvider.get());
  }
}
