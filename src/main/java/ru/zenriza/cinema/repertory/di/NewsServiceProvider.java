/*
 * Produces a NewsService by passing a Retrofit instance to NewsServiceFactory.createNewsService,
 * and throws NullPointerException if that returns null. get() pulls a fresh value from the
 * Retrofit provider on each call and keeps no result.
 */
package ru.zenriza.cinema.repertory.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;
import ru.zenriza.cinema.repertory.model.NewsService;

public final class NewsServiceProvider implements Factory {
  private Provider<Retrofit> retrofitProvider;

  public NewsServiceProvider(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static NewsService provideService(Retrofit retrofit) {
    return Preconditions.checkNotNull(NewsServiceFactory.createNewsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final Object get() {
    return provideService(retrofitProvider.get());
  }
}
