/*
 * Hands the feedback screen the sale and analytics info it was built with, and a FeedbackService
 * made from the app's Retrofit.
 */
package ru.zenriza.cinema.payment.di

import retrofit2.Retrofit
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.payment.model.FeedbackService
import ru.zenriza.cinema.shared.model.entity.Sale

class FeedbackModule(private val sale: Sale, private val analyticsScreenInfo: AnalyticsScreenInfo) {

    fun provideSale() = sale

    fun provideAnalyticsScreenInfo() = analyticsScreenInfo

    companion object {
        /**
         * Static, so no module instance is needed; each call makes a new service proxy.
         */
        @JvmStatic
        fun provideFeedbackService(retrofit: Retrofit): FeedbackService = retrofit.create(FeedbackService::class.java)
    }
}
