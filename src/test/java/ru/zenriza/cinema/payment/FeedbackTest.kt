/*
 * Checks the feedback screen by opening FeedbackActivity from two real entry points: the ticket
 * router's intent and the content intent of a notification posted by the messaging service. Both
 * tests fill the form through send, then read what AppRun.backend recorded in its data and log and
 * how the activity ended. The backend's data persists between tests, so a test that counts stored
 * entries clears them first.
 */
package ru.zenriza.cinema.payment

import android.app.NotificationManager
import android.os.Bundle
import android.widget.RatingBar
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.TicketRouter
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.firebase.ReleaseMessagingService
import ru.zenriza.cinema.menu.AccountRun.app
import ru.zenriza.cinema.menu.AccountRun.click
import ru.zenriza.cinema.payment.presentation.FeedbackActivity

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /**
     * Sets the stars, taps the tag chip found by its shown text, types the comment and presses OK.
     * The first settle lets the rating change be handled before the tag is looked up. The second
     * settle lets the send request and its answer complete before the caller asserts.
     */
    private fun send(activity: android.app.Activity, stars: Float, tag: String, comment: String) {
        activity.findViewById<RatingBar>(R.id.feedback_rating_bar)!!.rating = stars
        AppRun.settle()
        click(activity.window.decorView, tag)
        activity.findViewById<TextView>(R.id.feedback_comment)!!.text = comment
        activity.findViewById<android.view.View>(R.id.feedback_button_ok)!!.performClick()
        AppRun.settle()
    }

    @Test
    fun ratingFromATicketReachesTheBackend() {
        // Clearing earlier submissions lets single() below see only this test's feedback; a
        // leftover entry would make it throw.
        AppRun.backend.data.remove("sale_feedback")
        // The intent the order detail's "Оценить сеанс" builds for the passed order 4001.
        val intent = TicketRouter().createIntent(app, "4001", "tok-4001", AnalyticsEvents.Screen.ORDER)!!
        val activity = AppRun.launch(FeedbackActivity::class.java, intent)
        send(activity, 4f, "Грязно", "Холодно в зале")
        val sent = AppRun.backend.array("sale_feedback").single()
        assertEquals("4001", sent.get("sale_id").asString)
        assertEquals(4, sent.get("rating").asInt)
        assertEquals("Холодно в зале", sent.get("comment").asString)
        // The first bad tag: its position 0 + set 1 * 5 good tags + 1.
        assertEquals(listOf(6), sent.getAsJsonArray("tags").map { it.asInt })
        // A successful send closes the screen with result code 1002.
        assertEquals(1002, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun feedbackPushForAnUnknownSaleShowsTheSendError() {
        // Delivers a feedback push for sale 5 straight to the service, which posts a notification
        // built from these fields.
        Robolectric.buildService(ReleaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("title", "Оцените"); putString("type", "feedback"); putString("sale_id", "5"); putString("sale_token", "t")
        }))
        val manager = app.getSystemService(NotificationManager::class.java)
        // Takes the intent saved in the last notification's PendingIntent, so the activity opens
        // just as a tap on that notification would open it.
        val intent = shadowOf(shadowOf(manager).allNotifications.last().contentIntent).savedIntent
        val activity = AppRun.launch(FeedbackActivity::class.java, intent)
        send(activity, 5f, "Чистый зал", "")
        // The POST for sale 5 is still made. The toast and the open screen below follow from the
        // backend's answer, not from a skipped request.
        assertTrue(AppRun.backend.log.any { it.startsWith("POST /v2/sale/5/feedback") })
        assertEquals(app.getString(R.string.feedback_send_error), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
