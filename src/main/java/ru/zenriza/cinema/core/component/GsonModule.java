/*
 * Supplies a new Gson with default settings on each call.
 */
package ru.zenriza.cinema.core.component;

import com.google.gson.Gson;

public final class GsonModule {
  private GsonModule() {
  }

  public static Gson provideGson() {
    return new Gson();
  }
}
