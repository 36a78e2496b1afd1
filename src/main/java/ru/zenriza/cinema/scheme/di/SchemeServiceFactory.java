/*
 * Produces a SchemeService from Retrofit by delegating to SchemeModule. It offers two paths: a
 * Provider-backed Factory whose get() pulls a Retrofit and builds a new service on each call, and
 * a static method that the component calls directly.
 */
package ru.zenriza.cinema.scheme.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.zenriza.cinema.scheme.model.SchemeService;

public final class SchemeServiceFactory implements Factory<SchemeService> {

  private Provider<Retrofit> retrofitProvider;

  public SchemeServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static SchemeService provideSchemeService(Retrofit retrofit) {
    // A null from SchemeModule fails here with NullPointerException instead of reaching the
    // injected field.
    return Preconditions.checkNotNull(SchemeModule.provideSchemeService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SchemeService get() {
    return provideSchemeService(retrofitProvider.get());
  }
}
