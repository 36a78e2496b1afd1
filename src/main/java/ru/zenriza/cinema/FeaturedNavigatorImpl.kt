/*
 * Implements the FeaturedFactory navigation contract: each method turns domain objects such as
 * City, Release, ScheduleEntry and Cinema into the arguments a target screen expects. It then
 * pushes a fragment through AppRouter, starts an activity for a result, or shows a dialog. Payment
 * is launched with request code 100, and handleActivityResult handles that code once the host
 * forwards its result. The release container uses 1002, which handleActivityResult does not act
 * on. The class keeps no state between calls.
 */
package ru.zenriza.cinema

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.city.presentation.CitySelectorFragment
import ru.zenriza.cinema.city.presentation.EmptyStateParcelable
import ru.zenriza.cinema.city.presentation.PresenterModel
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.featured.FeaturedFactory
import ru.zenriza.cinema.featured.presentation.FeaturedCinemaModel
import ru.zenriza.cinema.featured.presentation.FeaturedFilter
import ru.zenriza.cinema.featured.presentation.FeaturedFragment
import ru.zenriza.cinema.featured.presentation.FeaturedParams
import ru.zenriza.cinema.front.presentation.FrontActivity
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentPipelineActivity
import ru.zenriza.cinema.payment.pipeline.presentation.ReleaseSeanceState
import ru.zenriza.cinema.payment.pipeline.presentation.SeanceState
import ru.zenriza.cinema.release.card.presentation.ReleaseContainerActivity
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardModel
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.City
import ru.zenriza.cinema.shared.model.entity.Release
import ru.zenriza.cinema.shared.model.entity.ScheduleEntry
import ru.zenriza.cinema.shared.model.entity.SeanceDisplaySettings
import ru.zenriza.cinema.shared.toViewModel
import ru.zenriza.cinema.shared.viewmodel.SeanceId

class FeaturedNavigatorImpl : FeaturedFactory {

    override fun openReleaseCard(
        fragment: Fragment,
        initialDate: LocalDate,
        city: City,
        release: Release,
        router: AppRouter,
        analyticsScreenInfo: AnalyticsScreenInfo
    ) {
        // Pushed onto the router's stack under the "release_card" tag. The card model carries the
        // release id, the selected city's id and the date the card opens on, and the release
        // itself goes in as a ready view model.
        router.navigateTo(
            tag = "release_card",
            fragment = ReleaseCardFragment.Factory.newInstance(
                releaseViewModel = release.toViewModel(),
                cardModel =
                    ReleaseCardModel(
                        releaseId = release.id,
                        cinemaId = city.id,
                        date = initialDate
                    ),
                analyticsScreenInfo = analyticsScreenInfo
            )
        )
    }

    override fun openSeancePayment(
        fragment: Fragment,
        seance: ScheduleEntry,
        city: City,
        seanceDisplaySettings: SeanceDisplaySettings,
        release: Release,
        initialDate: LocalDate,
        cinemas: List<Cinema>,
        analyticsScreenInfo: AnalyticsScreenInfo
    ) {
        // The analytics info is copied with cinemaId taken from the seance, so the payment screen
        // reports the cinema of the chosen seance. The caller's AnalyticsScreenInfo is left
        // unchanged. The seance view model is built against the full cinemas list.
        PaymentPipelineActivity.PaymentPipelineLauncher.createIntent(
            context = fragment.context,
            seanceState = SeanceState(seanceId = SeanceId(seance.id)),
            sharedSeanceState =
                ReleaseSeanceState(
                    releaseViewModel = release.toViewModel(),
                    seanceViewModel = seance.toViewModel(cinemas = cinemas)
                ),
            analyticsScreenInfo = analyticsScreenInfo.copy(cinemaId = seance.cinemaId)
        ).apply {
            // This request code must match the check in handleActivityResult. Changing only one of
            // them stops the switch to the ticket tab after payment.
            fragment.startActivityForResult(this, 100)
        }
    }

    override fun openReleaseContainer(
        fragment: Fragment,
        city: City,
        releaseId: String,
        tabTag: String?,
        date: LocalDate?,
        analyticsScreenInfo: AnalyticsScreenInfo
    ) {
        // Must be called while the fragment is attached to a context. Otherwise the non-null
        // assertion on fragment.context throws a NullPointerException before any intent is built.
        ReleaseContainerActivity
            .Companion
            .createIntent(
                context = fragment.context!!,
                cityId = city.id,
                releaseId = releaseId,
                screenKey = "release_card",
                analyticsScreenInfo = analyticsScreenInfo,
                initialDate = date
            )
            .apply {
                // handleActivityResult only reacts to code 100, so whatever the release container
                // returns under 1002 is dropped.
                fragment.startActivityForResult(this, 1002)
            }
    }

    override fun handleActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Payment flow returned result 1000: switch to the ticket tab
        if (requestCode == 100) {
            // Any other result code is ignored. A host other than FrontActivity (the release
            // container) has no tab to select.
            when (resultCode) {
                1000 -> {
                    (activity as? FrontActivity)?.selectTab("ticket")
                }
            }
        }
    }

    override fun openFeatured(
        initialDate: LocalDate,
        city: City,
        appliedFilter: String,
        router: AppRouter,
        cinema: Cinema?
    ) {
        // The filter name is used twice: it is parsed by FeaturedFilter.fromName to pick the
        // initial tab, and it is also passed unparsed in the cinema model. With a null cinema,
        // cinemaId is null too. Analytics always record FEATURED as the starting screen, whatever
        // the caller was.
        router.navigateTo(
            tag = "featured",
            fragment = FeaturedFragment.newInstance(
                params = FeaturedParams(
                    date = initialDate,
                    filterTab = FeaturedFilter.fromName(appliedFilter),
                    currentCinema = cinema
                ),
                cinemaModel = FeaturedCinemaModel(
                    city = city,
                    filter = appliedFilter,
                    cinemaId = cinema?.id
                ),
                analyticsScreenInfo = AnalyticsScreenInfo(
                    startedFromScreen = AnalyticsEvents.Screen.FEATURED
                )
            )
        )
    }

    override fun openCitySelector(fragment: Fragment, city: City) {
        // fragmentManager is null when the fragment is not attached. In that case the method
        // returns without showing anything and without signalling the caller.
        val fragmentManager = fragment.fragmentManager
        if (fragmentManager != null) {
            // The dialog is shown under the "CinemaSelector" tag, and its presenter model records
            // MAIN as the origin screen.
            CitySelectorFragment.newInstance(
                parcelable = EmptyStateParcelable(),
                presenterModel = PresenterModel(
                    city = city,
                    fromScreen = AnalyticsEvents.Screen.MAIN
                ),
                tag = "featured"
            ).safeShow(fragmentManager, "CinemaSelector")
        }
    }
}
