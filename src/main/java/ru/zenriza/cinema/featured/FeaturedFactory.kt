/*
 * Declares the navigation contract of the featured feature. FeaturedFragment reaches it by casting
 * the application's componentProvider, and calls it only through a safe call, so an application
 * that doesn't implement it makes these taps do nothing.
 */
package ru.zenriza.cinema.featured

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.City
import ru.zenriza.cinema.shared.model.entity.Release
import ru.zenriza.cinema.shared.model.entity.ScheduleEntry
import ru.zenriza.cinema.shared.model.entity.SeanceDisplaySettings

/**
 * Where the featured screen and its day pages lead: release card, seat scheme, release schedule, another
 * featured screen with a filter, the city selector; and what a finished purchase does.
 */
interface FeaturedFactory {

    fun openReleaseCard(
        fragment: Fragment,
        initialDate: LocalDate,
        city: City,
        release: Release,
        router: AppRouter,
        analyticsScreenInfo: AnalyticsScreenInfo
    )

    fun openSeancePayment(
        fragment: Fragment,
        seance: ScheduleEntry,
        city: City,
        seanceDisplaySettings: SeanceDisplaySettings,
        release: Release,
        initialDate: LocalDate,
        cinemas: List<Cinema>,
        analyticsScreenInfo: AnalyticsScreenInfo
    )

    fun openReleaseContainer(
        fragment: Fragment,
        city: City,
        releaseId: String,
        tabTag: String?,
        date: LocalDate?,
        analyticsScreenInfo: AnalyticsScreenInfo
    )

    /**
     * Takes the raw onActivityResult arguments; data may be null when the launched screen returned
     * nothing.
     */
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * appliedFilter is a filter code string, as in FeaturedFilter.code; cinema is nullable, as
     * FeaturedParams.currentCinema is.
     */
    fun openFeatured(initialDate: LocalDate, city: City, appliedFilter: String, router: AppRouter, cinema: Cinema?)

    /**
     * FeaturedFragment calls this when its toolbar is tapped, passing the city the screen shows.
     */
    fun openCitySelector(fragment: Fragment, city: City)
}
