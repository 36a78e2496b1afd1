/*
 * Supplies the base HttpUrl that the given NetworkModule returns.
 */
package ru.zenriza.cinema.core.component;

import okhttp3.HttpUrl;

public final class HttpClientModule {
  private HttpClientModule() {
  }

  public static HttpUrl provideHttpClient(NetworkModule module) {
    return module.provideHttpClient();
  }
}
