package ru.zenriza.cinema.core.component

import android.content.SharedPreferences
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored account token (the ACCOUNT_TOKEN that AccountPreferences keeps) with every request, so the
 * backend knows the signed-in user.
 */
class PreferencesInterceptor(private val preferences: SharedPreferences) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = preferences.getString("ACCOUNT_TOKEN", null)
        val request = chain.request()
        return chain.proceed(if (token.isNullOrBlank()) request else request.newBuilder().header("X-Account-Token", token).build())
    }
}
