/*
 * Lists the accessors pipeline screens call for their collaborators, leaving where each comes from
 * to the implementation. A screen reaches it through the hosting activity's pipeline() and the
 * other provider methods, as PaymentFragment does in onCreate, so a new dependency has to be added
 * here and in DaggerPaymentComponent.
 */
package ru.zenriza.cinema.payment.pipeline.di

import android.content.Context
import com.squareup.picasso.Picasso
import retrofit2.Retrofit
import ru.zenriza.cinema.core.model.AccountStore
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.AppInfoStore
import ru.zenriza.cinema.core.model.BookingParams
import ru.zenriza.cinema.core.model.CardStore
import ru.zenriza.cinema.core.model.DeviceIdSource
import ru.zenriza.cinema.core.websockets.SpbWebSocketClient
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.payment.PaymentConfig
import ru.zenriza.cinema.store.common.domain.CartManager
import ru.zenriza.cinema.store.common.domain.ComboSetManager
import ru.zenriza.cinema.store.common.domain.DiscountProcessor
import ru.zenriza.cinema.store.common.domain.StoreCatalog

/**
 * What the screens of one payment pipeline (scheme, goods, bar, confirmation, payment) share: the
 * app's objects and the pipeline's own cart and store.
 */
interface PaymentComponent {
    fun pipelineContext(): Context
    fun analytics(): AnalyticsEvents
    fun errorHandler(): ErrorHandler
    fun retrofit(): Retrofit
    fun picasso(): Picasso
    /**
     * Several names do not match their return types, such as settingsManager returning
     * BookingParams; go by the type.
     */
    fun userStorage(): AccountStore
    fun appInfoManager(): AppInfoStore
    fun cardInfoManager(): CardStore
    fun settingsManager(): BookingParams
    fun deviceIdSource(): DeviceIdSource
    fun webSocketClient(): SpbWebSocketClient
    /**
     * These last five come from the pipeline's own module; the others are app-wide.
     */
    fun cartManager(): CartManager
    fun goodsStore(): StoreCatalog
    fun discountProcessor(): DiscountProcessor
    fun comboSetManager(): ComboSetManager
    fun paymentConfig(): PaymentConfig
}
