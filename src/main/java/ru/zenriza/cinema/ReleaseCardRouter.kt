/*
 * Routes navigation from the release card screen: it starts the payment pipeline for a chosen
 * seance, reacts to that pipeline's result, and opens a fullscreen viewer for one poster or for a
 * list of posters. openSession launches with request code 100, and handleActivityResult accepts
 * only that code, so the two must stay in step.
 */
package ru.zenriza.cinema

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.front.presentation.FrontActivity
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentPipelineActivity
import ru.zenriza.cinema.payment.pipeline.presentation.ReleaseSeanceState
import ru.zenriza.cinema.payment.pipeline.presentation.SeanceState
import ru.zenriza.cinema.photo.presentation.FullscreenPhotosActivity
import ru.zenriza.cinema.photo.presentation.MultiplePhotos
import ru.zenriza.cinema.photo.presentation.SinglePhoto
import ru.zenriza.cinema.release.card.ReleaseCardNavigator
import ru.zenriza.cinema.shared.viewmodel.ReleaseMixedModel
import ru.zenriza.cinema.shared.viewmodel.ScheduleEntryViewModel
import ru.zenriza.cinema.shared.viewmodel.SeanceId

class ReleaseCardRouter : ReleaseCardNavigator {
    override fun openSession(
        fragment: Fragment,
        releaseMixedModel: ReleaseMixedModel,
        seanceMixedModel: ScheduleEntryViewModel,
        analyticsScreenInfo: AnalyticsScreenInfo
    ) {
        // Started for result so that handleActivityResult later receives the pipeline's outcome
        // under code 100. The analytics info is copied with the seance's cinemaId in place of
        // whatever cinemaId it held, and the caller's object is left as it was.
        fragment.startActivityForResult(
            PaymentPipelineActivity.PaymentPipelineLauncher.createIntent(
                fragment.context,
                SeanceState(SeanceId(seanceMixedModel.seance.id)),
                ReleaseSeanceState(releaseMixedModel.viewModel, seanceMixedModel.seanceViewModel),
                analyticsScreenInfo.copy(cinemaId = seanceMixedModel.seanceViewModel.cinemaId)
            ),
            100
        )
    }

    /**
     * Any request code other than 100 throws IllegalStateException, so this must only be given
     * results that came from openSession. For code 100, result code 1000 switches to the "ticket"
     * tab and every other result code is ignored. The activity must be a FrontActivity or the cast
     * throws.
     */
    override fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            100 -> {
                when (resultCode) {
                    1000 -> (activity as FrontActivity).selectTab("ticket")
                }
            }
            else -> throw IllegalStateException()
        }
    }

    override fun openUrl(
        fragment: Fragment,
        posterUrl: String,
        posterTitle: String
    ) {
        // fragment.context!! throws if the fragment is not attached to a context when this runs.
        fragment.startActivity(
            FullscreenPhotosActivity.createIntent(
                fragment.context!!,
                SinglePhoto(posterUrl, posterTitle)
            )
        )
    }

    override fun showOptions(
        fragment: Fragment,
        posterUrls: List<String>,
        offset: Int
    ) {
        // Each URL becomes a SinglePhoto that has a URL and no title. offset is passed through
        // unchanged, and an empty posterUrls yields an empty MultiplePhotos.
        fragment.startActivity(
            FullscreenPhotosActivity.createIntent(
                fragment.context!!,
                MultiplePhotos(posterUrls.map { SinglePhoto(it) }, offset)
            )
        )
    }
}
