/*
 * Navigation contract that the release card calls into. Every action starts from a Fragment.
 * Activity results come back through handleActivityResult with a nullable Intent, because a result
 * may carry no data.
 */
package ru.zenriza.cinema.release.card

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.shared.viewmodel.ReleaseMixedModel
import ru.zenriza.cinema.shared.viewmodel.ScheduleEntryViewModel

interface ReleaseCardNavigator {
    fun openUrl(fragment: Fragment, url: String, release: String)

    fun openSession(
            fragment: Fragment,
            releaseMixed: ReleaseMixedModel,
            scheduleEntry: ScheduleEntryViewModel,
            analyticsInfo: AnalyticsScreenInfo
    )

    /**
     * offset is the index of the photo shown first.
     */
    fun showOptions(fragment: Fragment, options: List<String>, offset: Int)

    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}
