/*
 * Creates the NotificationService Retrofit proxy from the given Retrofit instance.
 */
package ru.zenriza.cinema.firebase.di

import retrofit2.Retrofit
import ru.zenriza.cinema.firebase.model.NotificationService

object FirebaseProvidesModule {

    @JvmStatic
    fun provideNotificationService(retrofit: Retrofit): NotificationService =
        retrofit.create(NotificationService::class.java)
}
