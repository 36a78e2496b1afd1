/*
 * Builds the navigation Bundle for a release path, sending it to the release card screen.
 */
package ru.zenriza.cinema.deeplink

import android.os.Bundle
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo

class ReleaseDeepLink: DeepLinkHandler() {
  override val pattern = Regex("/release/([0-9]+)/?")

  override fun buildBundle(matchedGroups: List<String>) = Bundle().apply {
    putString("SELECTED_SCREEN", "release_card")
    putString("SELECTED_ACTIVITY", "ru.zenriza.cinema.Front")
    putParcelable(
      "analytics_screen_info",
      AnalyticsScreenInfo(AnalyticsEvents.Screen.DEEPLINK_RELEASE)
    )

    // The last group is the numeric id, e.g. "/release/42/" gives "42".
    putString("release_id", matchedGroups.last())
  }
}
