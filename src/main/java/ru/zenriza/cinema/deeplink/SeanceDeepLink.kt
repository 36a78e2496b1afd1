/*
 * Routes seat paths containing the given sessionId to the scheme screen of the payment activity,
 * also passing sessionId as cinemaId for analytics.
 */
package ru.zenriza.cinema.deeplink

import android.os.Bundle
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo

class SeanceDeepLink(private val sessionId: Long): DeepLinkHandler() {
  override val pattern = Regex("/seats/$sessionId/\\w+/(\\w+)/?")

  override fun buildBundle(matchedGroups: List<String>) = Bundle().apply {
    // With sessionId 3, "/seats/3/hall/15" stores "15".
    putString("seance_id", matchedGroups.last())
    putString("SELECTED_SCREEN", "scheme")
    putParcelable(
      "analytics_screen_info",
      AnalyticsScreenInfo(AnalyticsEvents.Screen.DEEPLINK_SEANCE, cinemaId = sessionId.toInt())
    )

    putString("SELECTED_ACTIVITY", "ru.zenriza.cinema.Payment")
  }
}
