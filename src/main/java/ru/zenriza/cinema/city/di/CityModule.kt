/*
 * Builds the city network service from the app's Retrofit.
 */
package ru.zenriza.cinema.city.di

import retrofit2.Retrofit
import ru.zenriza.cinema.city.model.CityService

object CityModule {

    /**
     * Lets Java callers call this without going through the object instance.
     */
    @JvmStatic
    fun provideCityService(retrofit: Retrofit): CityService = retrofit.create(CityService::class.java)
}
