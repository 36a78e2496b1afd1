/*
 * Holds the RepertoryPresenterModel and an optional AnalyticsScreenInfo, which is null by default,
 * and statically builds a Retrofit RepertoryService. Building the service needs only a Retrofit
 * instance, not a factory object.
 */
package ru.zenriza.cinema.repertory.di

import retrofit2.Retrofit
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.repertory.model.RepertoryService
import ru.zenriza.cinema.repertory.presentation.RepertoryPresenterModel

class RepertoryServiceFactory(
    @JvmField val presenterModel : RepertoryPresenterModel,
    @JvmField val coreModel: AnalyticsScreenInfo? = null
){

    companion object {

        @JvmStatic fun createRepertoryService(retrofit: Retrofit): RepertoryService = retrofit.create(
                RepertoryService::class.java)

    }
}
