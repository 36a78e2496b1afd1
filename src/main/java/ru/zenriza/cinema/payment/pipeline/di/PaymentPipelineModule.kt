/*
 * Holds the five pipeline-scoped objects as eager vals, plus two objects with static providers.
 */
package ru.zenriza.cinema.payment.pipeline.di

import retrofit2.Retrofit
import ru.zenriza.cinema.core.model.AccountStore
import ru.zenriza.cinema.payment.PaymentConfig
import ru.zenriza.cinema.payment.model.PaymentService
import ru.zenriza.cinema.store.common.domain.CartManager
import ru.zenriza.cinema.store.common.domain.ComboSetManager
import ru.zenriza.cinema.store.common.domain.DiscountProcessor
import ru.zenriza.cinema.store.common.domain.StoreCatalog

/** The objects one pipeline owns: they live as long as its activity. */
class PaymentPipelineModule {
    /**
     * All five are built together with the module, before any screen asks for them.
     */
    val cartManager = CartManager()
    val goodsStore = StoreCatalog()
    val discountProcessor = DiscountProcessor()
    val comboSetManager = ComboSetManager()
    val paymentConfig = PaymentConfig()
}

/**
 * Passes the given AccountStore through unchanged.
 */
object PaymentRouterModule {
    @JvmStatic
    fun provideAccountStore(accountStore: AccountStore): AccountStore = accountStore
}

object PaymentStateModule {
    /**
     * Creates a new PaymentService proxy from the given Retrofit per call; PaymentFragment calls
     * it in onCreate.
     */
    @JvmStatic
    fun providePaymentService(retrofit: Retrofit): PaymentService = retrofit.create(PaymentService::class.java)
}
