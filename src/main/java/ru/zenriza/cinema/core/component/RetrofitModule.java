/*
 * Builds the Retrofit instance that sends calls through the given OkHttp client, converts JSON
 * bodies with the given Gson and adapts calls with the given Rx adapter.
 */
package ru.zenriza.cinema.core.component;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitModule {
  private RetrofitModule() {
  }

  public static Retrofit provideRetrofit(OkHttpClient client, HttpUrl baseUrl, Gson gson, CallAdapter.Factory rxAdapter) {
    // Relative endpoint paths such as v2/sale/predict resolve against baseUrl.
    return new Retrofit.Builder().client(client).baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(rxAdapter).build();
  }
}
