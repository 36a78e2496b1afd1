package ru.zenriza.cinema.core.component

import android.content.SharedPreferences
import okhttp3.s
import okhttp3.w

/**
 * Предоставляет объекты для сетевого взаимодействия.
 */
open class NetworkModule {

    // Реализация по умолчанию не поддерживается.
    open fun provideHttpClient(): s {
        // The base class always throws, so a subclass must override this before it is called.
        throw UnsupportedOperationException()
    }

    /**
     * Every builder starts with PreferencesInterceptor added. It is returned unbuilt so callers
     * can add more before building.
     */
    open fun createClientBuilder(preferences: SharedPreferences): w.a_2 {
        val builder = w.a_2()
        builder.a(PreferencesInterceptor(preferences))
        return builder
    }
}
