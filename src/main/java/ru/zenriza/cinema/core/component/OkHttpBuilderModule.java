/*
 * Supplies the OkHttp builder that NetworkModule creates from the given SharedPreferences, left
 * unbuilt so each consumer builds its own client.
 */
package ru.zenriza.cinema.core.component;

import android.content.SharedPreferences;

import okhttp3.OkHttpClient;

public final class OkHttpBuilderModule {
  private OkHttpBuilderModule() {
  }

  public static OkHttpClient.Builder provideOkHttpBuilder(NetworkModule module, SharedPreferences preferences) {
    return module.createClientBuilder(preferences);
  }
}
