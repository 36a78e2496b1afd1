/*
 * Holds the screen's CustomFilterParams and builds the Retrofit implementation of
 * CustomFilterService.
 */
package ru.zenriza.cinema.custom_filter.di

import retrofit2.Retrofit
import ru.zenriza.cinema.custom_filter.model.CustomFilterService
import ru.zenriza.cinema.custom_filter.presentation.CustomFilterParams

open class CustomFilterModule(@JvmField val presenterModel: CustomFilterParams) {

    companion object {
        /**
         * JvmStatic lets Java call this without a module instance.
         */
        @JvmStatic fun provideService(retrofit: Retrofit): CustomFilterService = retrofit.create(CustomFilterService::class.java)
    }
}
