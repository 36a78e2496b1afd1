/*
 * Supplies the remote config reader as the settings object that the given ConfigProvider returns.
 */
package ru.zenriza.cinema.core.component;

import ru.zenriza.cinema.core.model.RemoteConfigReader;

public final class RemoteConfigReaderModule {
  private RemoteConfigReaderModule() {
  }

  public static RemoteConfigReader provideRemoteConfigReader(ConfigProvider provider) {
    return provider.provideSettings();
  }
}
