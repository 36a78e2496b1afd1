package ru.zenriza.cinema.core.component

import android.content.Context
import com.squareup.picasso.u
import okhttp3.s
import retrofit2.m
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
import ru.zenriza.cinema.core.websockets.WebSocketClient
import ru.zenriza.cinema.error.domain.handler.ErrorHandler

/**
 * Accessors that dependent components read their shared objects from. Go by each method's return
 * type, because some method names do not match the type they return.
 */
interface AppComponent {
    fun context(): Context
    fun picasso(): u

    fun errorHandler(): ErrorHandler

    fun httpClient(): s

    fun retrofit(): m

    fun sender(): AnalyticsEvents

    fun session(): AccountStore
    fun profile(): DeviceIdSource

    fun config(): RemoteConfig
    fun settings(): RemoteConfigReader

    fun status(): CardStore
    fun dynamicAppInfo(): BookingParams
    fun contactManager(): ContactStore
    fun appInfoManager(): AppInfoStore

    fun contactProvider(): FetchScheduler
    fun webSocketClient(): WebSocketClient
}
