/*
 * Builds the websocket client from a freshly built OkHttp client, the shared Gson and a status URL
 * derived from the base URL.
 */
package ru.zenriza.cinema.core.component;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import ru.zenriza.cinema.core.websockets.SpbWebSocketClient;

public final class WebSocketModule {
  private WebSocketModule() {
  }

  public static SpbWebSocketClient provideWebSocketClient(OkHttpClient.Builder builder, HttpUrl baseUrl, Gson gson) {
    // resolve follows URL rules: a base path ending in /api/ gives /api/v2/sbp/status, while /api
    // without the slash gives /v2/sbp/status.
    return new SpbWebSocketClient(builder.build(), gson, baseUrl.resolve("v2/sbp/status").toString());
  }
}
