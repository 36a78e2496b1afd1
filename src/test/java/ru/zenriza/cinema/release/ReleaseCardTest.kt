package ru.zenriza.cinema.release

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.google.android.material.bottomnavigation.BottomNavigationView
import ru.zenriza.cinema.repertory.FrontTabs
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentPipelineActivity
import ru.zenriza.cinema.release.card.R
import ru.zenriza.cinema.release.card.presentation.ReleaseContainerActivity
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment
import ru.zenriza.cinema.scheme.SchemeFlowTest
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ReleaseCardTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The container opens the card the way search and featured ask for it (through its manifest alias). */
    private fun card(id: String): Activity = AppRun.launch(ReleaseContainerActivity::class.java,
        ReleaseContainerActivity.createIntent(app, 1, id, "release_card", AnalyticsScreenInfo(AnalyticsEvents.Screen.SEARCH)))

    /**
     * Picks the card among the activity's fragments. It throws NoSuchElementException if none is
     * added.
     */
    private fun cardFragment(a: Activity) =
        (a as FragmentActivity).supportFragmentManager.fragments.first { it is ReleaseCardFragment } as ReleaseCardFragment

    @Test
    fun cardShowsReleaseAndDaySchedulesAndSeanceOpensScheme() {
        val a = card("101")
        // Before 7:00 the business day is still yesterday, so today's tab may be labelled "завтра" too.
        assertTrue(AppRun.texts(a.window.decorView).containsAll(listOf("Северный ветер", "завтра", "Синема Глобус", "19:15")))
        // The card loads the release for city 1 and today's seances. A request for another date
        // would fail the second check.
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/release/101?city_id=1") })
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /mobile/v1/release/101/seances") && "date=${LocalDate.now()}" in it })
        // For a release already on sale, the subscribe button is not shown.
        assertFalse(a.findViewById<View>(R.id.release_card_subscribe)!!.isShown)
        // The card's first child fragment holds the selected day's schedule list.
        val list = cardFragment(a).childFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.day_schedule_list)!!
        assertEquals(2, list.adapter!!.itemCount) // today: Синема Глобус and Синема Центр
        // Taps the first seance button of the first cinema row.
        list.getChildAt(0).findViewById<ViewGroup>(ru.zenriza.cinema.ui.R.id.cinema_schedule_seances)!!.getChildAt(0).performClick()
        AppRun.settle()
        // nextStartedActivity pops the intent, so the following checks read a fresh value.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PaymentPipelineActivity::class.java.name, next.component!!.className)
        // The pipeline opens the scheme of the tapped seance (5003, hall 2: 8 rows of 12).
        val scheme = SchemeFlowTest.scheme(AppRun.launch(PaymentPipelineActivity::class.java, next) as FragmentActivity)
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/seance/5003/scheme") })
        assertEquals(96, SchemeFlowTest.seats(scheme).size)
    }

    @Test
    fun purchaseFromTheCardOnTheMainScreenSelectsTheTicketTab() {
        // Starts the main screen through the splash with the stored city, then switches to the
        // repertory tab.
        val front = FrontTabs.select(FrontTabs.start(), "repertory")
        // Pushes the card on the tab's router, as the tab's own rows do, with the tag "release".
        FrontTabs.open(front, "release", ReleaseCardFragment.newInstance(1, "101", false, false, AnalyticsScreenInfo(AnalyticsEvents.Screen.REPERTORY)))
        val day = (FrontTabs.top(front) as ReleaseCardFragment).childFragmentManager.fragments.first().requireView()
        day.findViewById<RecyclerView>(R.id.day_schedule_list)!!.getChildAt(0)
            .findViewById<ViewGroup>(ru.zenriza.cinema.ui.R.id.cinema_schedule_seances)!!.getChildAt(0).performClick()
        AppRun.settle()
        // Hands result 1000 back to the main screen for the pipeline it started. That result makes
        // the bottom bar switch to "Билеты".
        shadowOf(front).receiveResult(shadowOf(front).nextStartedActivity, 1000, null)
        AppRun.settle()
        val bar = front.findViewById<BottomNavigationView>(ru.zenriza.cinema.front.R.id.front_bar)!!
        assertEquals("Билеты", bar.menu.findItem(bar.selectedItemId).title)
    }

    @Test
    fun subscribeToSaleStartIsKeptAndServerRefusalsBranch() {
        // Release 103 is not on sale yet, so its subscribe button is shown and enabled.
        val a = card("103")
        val button = a.findViewById<Button>(R.id.release_card_subscribe)!!
        assertTrue(button.isShown && button.isEnabled)
        button.performClick()
        AppRun.settle()
        println("SUB ${AppRun.texts(a.window.decorView)} ${button.isEnabled} ${AppRun.backend.log}")
        assertTrue(AppRun.backend.log.contains("POST /v2/notification/release/subscribe"))
        assertEquals("Вы подписаны на старт продаж", button.text.toString())
        assertFalse(button.isEnabled)
        // The subscribed release ids are kept in the "default" preferences under this key, as a
        // string set.
        val prefs = app.getSharedPreferences("default", Context.MODE_PRIVATE)
        assertEquals(setOf("103"), prefs.getStringSet("subscribed_for_sale_start_released", null))
        // A card opened later reads the kept subscription.
        assertFalse(card("103").findViewById<Button>(R.id.release_card_subscribe)!!.isEnabled)
        // With the local record lost, the server's "already subscribed" answer (1025) is kept locally as a success.
        prefs.edit().clear().commit()
        // After the preferences are cleared, this card's button is enabled again, so the tap sends
        // a second subscribe that the backend answers as already subscribed.
        val b = card("103")
        b.findViewById<Button>(R.id.release_card_subscribe)!!.performClick()
        AppRun.settle()
        assertEquals("Вы подписаны на старт продаж", b.findViewById<Button>(R.id.release_card_subscribe)!!.text.toString())
        assertEquals(setOf("103"), prefs.getStringSet("subscribed_for_sale_start_released", null))
        // A release already on sale (1018) shows the "already released" error.
        val c = card("101")
        // The presenter is called directly because release 101's button is hidden (see the check
        // above).
        cardFragment(c).presenter.subscribeForSaleStartNotification()
        AppRun.settle()
        println("ERR ${AppRun.texts(c.window.decorView)}")
        assertTrue("Фильм уже в прокате" in AppRun.texts(c.window.decorView))
    }

    @Test
    fun aboutReleaseShowsDetailsAndOpensPhotoTrailerAndShare() {
        val a = card("101")
        // Opens the about dialog tagged "about_release" in the card's child fragment manager.
        a.findViewById<View>(R.id.release_card_about)!!.performClick()
        AppRun.settle()
        val about = cardFragment(a).childFragmentManager.findFragmentByTag("about_release") as DialogFragment
        val root = about.dialog!!.window!!.decorView
        println("ABOUT ${AppRun.texts(root)}")
        assertTrue(AppRun.texts(root).containsAll(listOf("Северный ветер", "драма")))
        // Tapping the poster starts the fullscreen photo activity.
        root.findViewById<View>(R.id.release_detailed_card_poster)!!.performClick()
        AppRun.settle()
        val next = shadowOf(a).nextStartedActivity
        println("PHOTO $next")
        assertEquals("ru.zenriza.cinema.photo.presentation.FullscreenPhotosActivity", next.component!!.className)
        // The trailer opens in a video player; share sends the release's link.
        val video = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("https://video.example/101/high.mp4"), "video/mp4")
        // Registers an exported player for the video intent, so the trailer tap resolves to an
        // activity and is started.
        shadowOf(a.packageManager).addResolveInfoForIntent(video, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "other.app.Player"; exported = true } })
        root.findViewById<View>(R.id.release_trailer_play)!!.performClick()
        assertEquals(video.data, shadowOf(a).nextStartedActivity.data)
        root.findViewById<View>(R.id.dialog_bottom_sheet_action)!!.performClick()
        // The share tap starts a chooser, which carries the share intent in EXTRA_INTENT; the
        // release link is its text.
        val shared = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://app-host.example/widget/1/release/101", shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
