/*
 * Wraps the config provider's fetcher in a new FetchScheduler on each call.
 */
package ru.zenriza.cinema.core.component;

import ru.zenriza.cinema.core.model.FetchScheduler;

public final class FetchSchedulerModule {
  private FetchSchedulerModule() {
  }

  public static FetchScheduler provideFetchScheduler(ConfigProvider provider) {
    return new FetchScheduler(provider.getFetcher());
  }
}
