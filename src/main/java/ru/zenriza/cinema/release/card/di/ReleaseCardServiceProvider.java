/*
 * Creates a ReleaseCardService like ReleaseCardServiceFactory, but through
 * DayScheduleModule.provideReleaseCardService, giving the day-schedule graph its own binding for
 * that type; each get() fetches Retrofit and calls the module method again, rejecting a null
 * result with NullPointerException.
 */
package ru.zenriza.cinema.release.card.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;
import ru.zenriza.cinema.release.card.model.ReleaseCardService;

public final class ReleaseCardServiceProvider implements Factory<ReleaseCardService> {

  private Provider<Retrofit> retrofitProvider;

  public ReleaseCardServiceProvider(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static ReleaseCardService provideReleaseCardService(Retrofit retrofit) {
    return Preconditions.checkNotNull(DayScheduleModule.provideReleaseCardService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ReleaseCardService get() {
    return provideReleaseCardService(retrofitProvider.get());
  }
}
