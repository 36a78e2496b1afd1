/*
 * Supplies the Android Context taken from the given ContextHolder.
 */
package ru.zenriza.cinema.core.component;

import android.content.Context;

public final class ContextModule {
  private ContextModule() {
  }

  public static Context provideContext(ContextHolder holder) {
    return holder.getContext();
  }
}
