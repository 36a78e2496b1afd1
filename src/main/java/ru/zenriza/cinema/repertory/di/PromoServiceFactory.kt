/*
 * Holds the AllPromoPresenterModel and statically builds a Retrofit PromoService, the same
 * interface PromoInfoServiceFactory creates.
 */
package ru.zenriza.cinema.repertory.di

import retrofit2.Retrofit
import ru.zenriza.cinema.repertory.model.PromoService
import ru.zenriza.cinema.repertory.presentation.promo.AllPromoPresenterModel

open class PromoServiceFactory(
    @JvmField val presenterModel: AllPromoPresenterModel
) {
    companion object {
        @JvmStatic fun createPromoService(retrofit: Retrofit): PromoService = retrofit.create(
            PromoService::class.java)

    }
}
