package ru.zenriza.cinema.kinojamkirov

import android.content.Context
import okhttp3.HttpUrl
import ru.zenriza.cinema.network.auth.AuthApiClientProvider

/**
 * The signed API client of this app, with its backend's base URL: the setting `cinema.api` (a system property)
 * when given, else the host the app names.
 */
internal class ApiClientProvider(context: Context, versionName: String, token: String, secret: String) :
    AuthApiClientProvider(context, versionName, token, secret) {

    override fun provideHttpClient(): HttpUrl = HttpUrl.get(System.getProperty("cinema.api", "https://app-host.example/"))
}
