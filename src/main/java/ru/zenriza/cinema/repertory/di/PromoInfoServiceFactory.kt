/*
 * Holds the PromoInfoPresenterModel as a plain Java field and statically creates a Retrofit
 * PromoService through retrofit.create.
 */
package ru.zenriza.cinema.repertory.di

import retrofit2.Retrofit
import ru.zenriza.cinema.repertory.model.PromoService
import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoPresenterModel

open class PromoInfoServiceFactory (
        @JvmField val presenterModel: PromoInfoPresenterModel
){
    companion object {
        @JvmStatic fun createPromoInfoService(retrofit: Retrofit): PromoService = retrofit.create(
                PromoService::class.java)

    }
}
