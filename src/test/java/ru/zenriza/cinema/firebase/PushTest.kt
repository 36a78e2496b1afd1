/*
 * Feeds data messages straight into ReleaseMessagingService.onMessageReceived and checks what
 * Android sees. That covers the notification channels, the intent a notification opens on tap, and
 * the broadcast a silent sale message sends. Notifications are read from the shadow
 * NotificationManager, and their content intents through the shadow of the PendingIntent.
 */
package ru.zenriza.cinema.firebase

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.RemoteMessage
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.kinojamkirov.CinemaApp

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)

    /**
     * Each call builds and creates a new service, then hands it a RemoteMessage whose bundle holds
     * the given pairs as string data.
     */
    private fun push(vararg data: Pair<String, String>) =
        Robolectric.buildService(ReleaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))

    /** The activity the last notification of [channel] opens on a tap, and the intent it gets. */
    private fun tapped(channel: String): Pair<String?, Intent> {
        // The last notification posted on the channel is taken, so after a later push in the same
        // channel a new call reads that newer one.
        val intent = shadowOf(shadowOf(manager).allNotifications.last { it.channelId == channel }.contentIntent).savedIntent
        return intent.action to intent
    }

    @Test
    fun serviceCreatesChannelsAndPushOpensScreenItsTypeNames() {
        push("title" to "Премьера", "body" to "Скоро", "type" to "premieres")
        // All six channels exist after a single push of one type.
        assertEquals(setOf("feedback", "premieres", "seance_soon", "seance_updates", "promotion", "release_subscription"),
                shadowOf(manager).notificationChannels.map { (it as android.app.NotificationChannel).id }.toSet())
        val (screen, intent) = tapped("premieres")
        assertEquals(Intent.ACTION_MAIN, screen)
        // A premieres push opens the main screen on its featured tab.
        assertEquals("featured", intent.getStringExtra("SELECTED_SCREEN"))

        push("title" to "Оцените", "type" to "feedback", "sale_id" to "5", "sale_token" to "t")
        val (feedback, extras) = tapped("feedback")
        assertEquals("ru.zenriza.cinema.FEEDBACK", feedback)
        assertEquals("t", extras.getStringExtra("sale_token"))
        // A second one within the same second opens its own sale.
        push("title" to "Оцените", "type" to "feedback", "sale_id" to "6", "sale_token" to "t2")
        // Reading t2 shows that the second notification's intent carries its own extras rather
        // than the first one's.
        assertEquals("t2", tapped("feedback").second.getStringExtra("sale_token"))
    }

    @Test
    fun silentSaleMessageBroadcastsTicketUpdate() {
        push("type" to "sale", "sale_id" to "9", "sale_status" to "paid")
        val sent = shadowOf(app).broadcastIntents.last()
        assertEquals("ru.zenriza.cinema.TICKET_UPDATE", sent.action)
        assertEquals("paid", sent.getStringExtra("sale_status"))
        // A sale message posts no notification, only the broadcast.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
