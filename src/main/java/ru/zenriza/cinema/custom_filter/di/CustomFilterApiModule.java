/*
 * Turns a Retrofit instance into the custom-filter CustomFilterService, either through the static
 * provideCustomFilterService or, as a Dagger Factory, by pulling Retrofit from the stored provider
 * on every get call.
 */
package ru.zenriza.cinema.custom_filter.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.zenriza.cinema.custom_filter.model.CustomFilterService;

public final class CustomFilterApiModule implements Factory {

    private Provider<Retrofit> retrofitProvider;

    public CustomFilterApiModule(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static CustomFilterService provideCustomFilterService(Retrofit retrofit) {
        // A null from CustomFilterModule.provideService fails here with a NullPointerException, so
        // it never reaches the presenter.
        return Preconditions.checkNotNull(CustomFilterModule.provideService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final Object get() {
        return provideCustomFilterService(retrofitProvider.get());
    }
}
