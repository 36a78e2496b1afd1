/*
 * Supplies the app router by reading it from the given RouterHolder.
 */
package ru.zenriza.cinema.core.component;

import ru.zenriza.cinema.core.ui.AppRouter;

public final class CoreProvidersModule {
  private CoreProvidersModule() {
  }

  public static AppRouter provideRouter(RouterHolder holder) {
    return holder.getRouter();
  }
}
