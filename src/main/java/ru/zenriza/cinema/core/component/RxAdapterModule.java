/*
 * Supplies a Retrofit RxJava adapter whose calls subscribe on the io scheduler, so requests leave
 * the caller's thread.
 */
package ru.zenriza.cinema.core.component;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.schedulers.Schedulers;

public final class RxAdapterModule {
  private RxAdapterModule() {
  }

  public static RxJavaCallAdapterFactory provideRxAdapter() {
    return RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());
  }
}
