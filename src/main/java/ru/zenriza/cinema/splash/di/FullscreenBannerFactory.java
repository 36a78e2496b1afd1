/*
 * Supplies the FullscreenBanner held by a FullscreenBannerModule as a Dagger factory, and the
 * component calls its static method directly during presenter injection.
 */
package ru.zenriza.cinema.splash.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.model.entity.FullscreenBanner;

public final class FullscreenBannerFactory implements Factory {
  private FullscreenBannerModule fullscreenBannerModule;

  public FullscreenBannerFactory(FullscreenBannerModule fullscreenBannerModule) {
    this.fullscreenBannerModule = fullscreenBannerModule;
  }

  public static FullscreenBanner provideFullscreenBanner(FullscreenBannerModule instance) {
    // A null from getFullscreenBanner becomes an error with this message, so injected fields never
    // receive null.
    return Preconditions.checkNotNull(instance.getFullscreenBanner(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final Object get() {
    // Delegates to the static method using the module captured in the constructor.
    return provideFullscreenBanner(fullscreenBannerModule);
  }
}
