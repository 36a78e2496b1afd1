/*
 * Builds the SubsaleService API implementation from a supplied Retrofit instance; it is callable
 * statically from Java.
 */
package ru.zenriza.cinema.subsale.di

import retrofit2.Retrofit
import ru.zenriza.cinema.subsale.model.SubsaleService

object SubsaleServiceFactory {

  @JvmStatic
  fun create(retrofit: Retrofit): SubsaleService {
    return retrofit.create(SubsaleService::class.java)
  }
}
