/*
 * Turns the given OkHttp builder into a client, and each call builds a new client.
 */
package ru.zenriza.cinema.core.component;

import okhttp3.OkHttpClient;

public final class ClientBuilderModule {
  private ClientBuilderModule() {
  }

  public static OkHttpClient provideClientBuilder(OkHttpClient.Builder builder) {
    return builder.build();
  }
}
