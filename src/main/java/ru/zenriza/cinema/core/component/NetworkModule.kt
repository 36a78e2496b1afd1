/*
 * Open base for network setup: subclasses supply provideHttpClient, and createClientBuilder
 * returns an OkHttp builder that already has a preferences-backed interceptor.
 */
package ru.zenriza.cinema.core.component

import android.content.SharedPreferences
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * Предоставляет объекты для сетевого взаимодействия.
 */
open class NetworkModule {

    // Реализация по умолчанию не поддерживается.
    open fun provideHttpClient(): HttpUrl {
        throw UnsupportedOperationException()
    }

    open fun createClientBuilder(preferences: SharedPreferences): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        // The interceptor is added before anything callers add later to the returned builder, so
        // it runs first in the application interceptor chain.
        builder.addInterceptor(PreferencesInterceptor(preferences))
        return builder
    }
}
