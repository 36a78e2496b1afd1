/*
 * Builds a release-card Bundle for paths whose second segment equals the constructor's releaseId,
 * tagged with the widget analytics screen.
 */
package ru.zenriza.cinema.deeplink

import android.os.Bundle
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo

class ReleaseWidgetDeepLink(releaseId: Long): DeepLinkHandler() {
  override val pattern = Regex("/release/$releaseId/(\\w+)/?")

  override fun buildBundle(matchedGroups: List<String>) = Bundle().apply {
    putString("SELECTED_SCREEN", "release_card")
    putString("SELECTED_ACTIVITY", "ru.zenriza.cinema.Front")
    putParcelable(
      "analytics_screen_info",
      AnalyticsScreenInfo(AnalyticsEvents.Screen.DEEPLINK_WIDGET_RELEASE)
    )

    // With releaseId 7, "/release/7/abc" stores "abc", the segment after the id.
    putString("release_id", matchedGroups.last())
  }
}
