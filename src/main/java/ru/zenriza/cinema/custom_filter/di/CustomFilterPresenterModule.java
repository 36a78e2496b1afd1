/*
 * Exposes the CustomFilterParams held in a CustomFilterModule's presenterModel field, so the
 * presenter receives the same object that was placed in the module passed to the component
 * builder.
 */
package ru.zenriza.cinema.custom_filter.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenriza.cinema.custom_filter.presentation.CustomFilterParams;

public final class CustomFilterPresenterModule implements Factory {

    private CustomFilterModule presenterModule;

    public CustomFilterPresenterModule(CustomFilterModule presenterModule) {
        this.presenterModule = presenterModule;
    }

    public static CustomFilterParams provideCustomFilterRouter(CustomFilterModule module) {
        // A null presenterModel throws a NullPointerException here.
        return Preconditions.checkNotNull(module.presenterModel, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final Object get() {
        return provideCustomFilterRouter(presenterModule);
    }
}
