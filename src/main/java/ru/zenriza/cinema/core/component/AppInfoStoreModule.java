/*
 * Supplies the app info store as whatever the given AppInfoHolder returns.
 */
package ru.zenriza.cinema.core.component;

import ru.zenriza.cinema.core.model.AppInfoStore;

public final class AppInfoStoreModule {
  private AppInfoStoreModule() {
  }

  public static AppInfoStore provideAppInfoStore(AppInfoHolder holder) {
    return holder.getAppInfo();
  }
}
