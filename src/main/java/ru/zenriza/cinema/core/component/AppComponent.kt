/*
 * Declares what a dependency container exposes: the Android context, image loading, error
 * handling, networking, analytics, remote configuration, device and account data, several stores,
 * and a web-socket client. Implementations supply every getter except errorTracker, which has a
 * default body. Callers get each shared object from here instead of building it themselves.
 */
package ru.zenriza.cinema.core.component

import android.content.Context
import com.squareup.picasso.Picasso
import okhttp3.HttpUrl
import retrofit2.Retrofit
import ru.zenriza.cinema.core.model.AccountStore
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.AppInfoStore
import ru.zenriza.cinema.core.model.BookingParams
import ru.zenriza.cinema.core.model.CardStore
import ru.zenriza.cinema.core.model.ContactStore
import ru.zenriza.cinema.core.model.DeviceIdSource
import ru.zenriza.cinema.core.model.FetchScheduler
import ru.zenriza.cinema.core.model.RemoteConfig
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.websockets.SpbWebSocketClient
import ru.zenriza.cinema.error.domain.handler.ErrorHandler

interface AppComponent {
    fun getContext(): Context
    fun getPicasso(): Picasso

    fun getErrorHandler(): ErrorHandler

    /**
     * The return type is an okhttp3 HttpUrl, which is a URL value and not an HTTP client.
     */
    fun getHttpClient(): HttpUrl

    fun getRetrofit(): Retrofit

    fun getSender(): AnalyticsEvents

    fun getSession(): AccountStore
    fun getProfile(): DeviceIdSource

    fun getConfig(): RemoteConfig
    fun getSettings(): RemoteConfigReader

    fun getStatus(): CardStore
    fun getDynamicAppInfo(): BookingParams
    fun getContactManager(): ContactStore
    fun getAppInfoManager(): AppInfoStore

    fun getContactProvider(): FetchScheduler
    fun getWebSocketClient(): SpbWebSocketClient

    /**
     * By default this returns the same AnalyticsEvents as getSender, so error tracking and event
     * sending go to one sender unless an implementation overrides it.
     */
    fun errorTracker(): AnalyticsEvents = getSender()
}
