/*
 * Carries a CinemaInfoPresenterModel, imported under the alias CinemaInfoModel, and builds a
 * Retrofit CinemaInfoService through a static method that Java can call.
 */
package ru.zenriza.cinema.repertory.di

import retrofit2.Retrofit
import ru.zenriza.cinema.core.ui.CinemaInfoPresenterModel as CinemaInfoModel
import ru.zenriza.cinema.repertory.model.CinemaInfoService

class CinemaInfoServiceFactory(
        @JvmField val presenterModel: CinemaInfoModel
        ) {
    companion object {

        @JvmStatic fun createCinemaInfoService(retrofit: Retrofit): CinemaInfoService {
            return retrofit.create(CinemaInfoService::class.java)
        }
    }
}
