package ru.zenriza.cinema.release.card

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.shared.viewmodel.ReleaseMixedModel
import ru.zenriza.cinema.shared.viewmodel.ScheduleEntryViewModel

interface ReleaseCardRouter {
    fun openUrl(fragment: Fragment, url: String, release: String)

    fun openSession(
            fragment: Fragment,
            releaseMixed: ReleaseMixedModel,
            scheduleEntry: ScheduleEntryViewModel,
            analyticsInfo: AnalyticsScreenInfo
    )

    /**
     * requestCode is passed unchanged to the routing call.
     */
    fun showOptions(fragment: Fragment, options: List<String>, requestCode: Int)

    /**
     * data is non-null here, unlike onActivityResult's nullable Intent.
     */
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent)
}
