/*
 * Declares how repertory screens navigate elsewhere. Every method takes the calling Fragment and a
 * City. All but showMovieCard also take an AnalyticsScreenInfo, and three of them also take an
 * AppRouter.
 */
package ru.zenriza.cinema.repertory

import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.City
import ru.zenriza.cinema.shared.viewmodel.ReleaseViewModel

interface RepertoryNavigator {

    fun openRepertory(
        fragment: androidx.fragment.app.Fragment,
        filmId: String,
        city: City,
        screen: AnalyticsScreenInfo
    )

    /**
     * Unlike openRepertory, this takes a whole ReleaseViewModel and a cinemaId instead of a bare
     * filmId, along with an AppRouter.
     */
    fun openCinemaRepertory(
        fragment: androidx.fragment.app.Fragment,
        releaseVm: ReleaseViewModel,
        cinemaId: String,
        city: City,
        router: AppRouter,
        screen: AnalyticsScreenInfo
    )

    fun openCinemaInfo(
        fragment: androidx.fragment.app.Fragment,
        cinema: Cinema,
        city: City,
        router: AppRouter,
        screen: AnalyticsScreenInfo
    )

    fun openMovieDetails(
        fragment: androidx.fragment.app.Fragment,
        city: City,
        filmId: String,
        router: AppRouter,
        screen: AnalyticsScreenInfo
    )

    /**
     * The only method that takes a requestCode, so the caller can match the result it gets back to
     * this request.
     */
    fun openMovieForResult(
        fragment: androidx.fragment.app.Fragment,
        city: City,
        screen: AnalyticsScreenInfo,
        requestCode: Int
    )

    fun showMovieCard(fragment: androidx.fragment.app.Fragment, city: City)

}
