/*
 * Supplies the analytics events sender by reading it from the given SenderHolder.
 */
package ru.zenriza.cinema.core.component;

import ru.zenriza.cinema.core.model.AnalyticsEvents;

public final class AnalyticsModule {
  private AnalyticsModule() {
  }

  public static AnalyticsEvents provideAnalytics(SenderHolder holder) {
    return holder.getSender();
  }
}
