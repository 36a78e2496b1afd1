/*
 * Supplies a SearchService as a Dagger factory by resolving a Retrofit instance and passing it to
 * the static SearchModule.provideSearchService, rejecting a null result with an error.
 */
package ru.zenriza.cinema.search.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import ru.zenriza.cinema.search.model.SearchService;

public final class SearchServiceFactory implements Factory {
  private javax.inject.Provider<Retrofit> retrofitProvider;

  public SearchServiceFactory(javax.inject.Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static SearchService provideSearchService(Retrofit retrofit) {
    return Preconditions.checkNotNull(SearchModule.provideSearchService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final Object get() {
    // The Retrofit provider is queried on every get call, and this factory keeps no cached service
    // between calls.
    return provideSearchService(retrofitProvider.get());
  }
}
