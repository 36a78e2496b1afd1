/*
 * Supplies booking parameters by returning the dynamic app info that the given holder keeps.
 */
package ru.zenriza.cinema.core.component;

import ru.zenriza.cinema.core.model.BookingParams;

public final class BookingParamsModule {
  private BookingParamsModule() {
  }

  public static BookingParams provideBookingParams(DynamicInfoHolder holder) {
    return holder.getDynamicAppInfo();
  }
}
