/*
 * Supplies the remote config by returning the one the given ConfigProvider holds.
 */
package ru.zenriza.cinema.core.component;

import ru.zenriza.cinema.core.model.RemoteConfig;

public final class RemoteConfigModule {
  private RemoteConfigModule() {
  }

  public static RemoteConfig provideRemoteConfig(ConfigProvider provider) {
    return provider.getConfig();
  }
}
