/*
 * Dagger module for the payment progress screen that hands the parcelled sale data to the
 * presenter and builds SaleService from an injected Retrofit instance.
 */
package ru.zenriza.cinema.payment_progress.component

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import ru.zenriza.cinema.payment_progress.model.SaleService
import ru.zenriza.cinema.payment_progress.presentation.PaymentProgressPresenterModel

@Module
class PaymentProgressModule(private val presenterModel: PaymentProgressPresenterModel) {

    @Provides
    fun providePresenterModel() = presenterModel

    companion object {

        /**
         * Static provider, so Dagger can call it without a module instance.
         */
        @Provides
        @JvmStatic
        fun provideSaleService(retrofit: Retrofit): SaleService = retrofit.create(SaleService::class.java)
    }
}
