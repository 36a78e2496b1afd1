/*
 * Builds the SchemeService client from the given Retrofit; Retrofit.create returns a new proxy on
 * every call.
 */
package ru.zenriza.cinema.scheme.di

import retrofit2.Retrofit
import ru.zenriza.cinema.scheme.model.SchemeService

class SchemeModule {
    companion object {
        @JvmStatic
        fun provideSchemeService(retrofit: Retrofit): SchemeService = retrofit.create(SchemeService::class.java)
    }
}
