/*
 * Hosts release screens in a single activity. createIntent packs the city, release, analytics info
 * and screen key into extras, and createFragment turns the key back into a fragment. Only
 * "release_card" is handled, and any other key throws.
 */
package ru.zenriza.cinema.release.card.presentation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.CiceroneActivity
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment

class ReleaseContainerActivity : CiceroneActivity() {

  override fun createFragment(screenKey: String?, intent: Intent): Fragment {
    when (screenKey) {
      "release_card" -> {
        // A missing city_id falls back to 0, while a missing release_id or analytics info fails
        // the non-null assertion.
        return ReleaseCardFragment.Factory.newInstanceFromExternal(
            cityId = intent.getLongExtra("city_id", 0),
            releaseId = intent.getStringExtra("release_id")!!,
            fromPush = false,
            fromDeepLink = false,
            analyticsScreenInfo = intent.getParcelableExtra<AnalyticsScreenInfo>("analytics_screen_info")!!
        )
      }
      else -> {
        throw IllegalStateException()
      }
    }
  }

  override fun onBackPressed() {
    // The result code must be set before the activity finishes, which super.onBackPressed may do.
    setResult(1003)
    super.onBackPressed()
  }

  companion object {

    /** Creates [Intent] for this container. */
    fun createIntent(
      context: Context,
      cityId: Long,
      releaseId: String,
      screenKey: String,
      analyticsScreenInfo: AnalyticsScreenInfo,
      releaseTitle: String? = null,
      initialDate: LocalDate? = null
    ): Intent {
      return Intent().apply {
        // Targets the component by name inside the caller's package instead of by class reference.
        component = ComponentName(context, "ru.zenriza.cinema.release_container")
        putExtra("city_id", cityId)
        putExtra("release_id", releaseId)
        putExtra("analytics_screen_info", analyticsScreenInfo)
        putExtra("SELECTED_SCREEN", screenKey)

        if (releaseTitle != null) {
          putExtra("release_title", releaseTitle)
        }
        if (initialDate != null) {
          putExtra("initial_date", initialDate)
        }
      }
    }
  }
}
