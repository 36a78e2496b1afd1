/*
 * Supplies the device id source as a new AndroidIdProvider bound to the given Context.
 */
package ru.zenriza.cinema.core.component;

import ru.zenriza.cinema.core.model.AndroidIdProvider;
import ru.zenriza.cinema.core.model.DeviceIdSource;

public final class DeviceIdModule {
  private DeviceIdModule() {
  }

  public static DeviceIdSource provideDeviceIdSource(android.content.Context context) {
    return new AndroidIdProvider(context);
  }
}
