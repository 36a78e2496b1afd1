/*
 * Checks that a link opened through the splash screen leads on to the right screen with the right
 * extras. The open helper stores city 1 as confirmed and login as already shown, then builds the
 * splash with an ACTION_VIEW intent for the link. It lets the app settle and a second of
 * main-looper time pass, then takes the activity the splash started without running it. Each test
 * asserts on that intent's component and extras, and the release test also launches the main
 * screen from it.
 */
package ru.zenriza.cinema.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.core.DeepLinkRegistry
import ru.zenriza.cinema.front.presentation.FrontActivity
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment
import ru.zenriza.cinema.splash.presentation.SplashActivity
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Opens [link] from the launcher with a stored, confirmed city; returns the intent the splash then starts. */
    private fun open(link: String): Pair<Activity, Intent> {
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putLong("CITY_ID", 1).putString("CITY_NAME", "Киров")
            .putBoolean("CITY_SELECTION_CONFIRMED", true).putBoolean("LOGIN_WAS_SHOWN", true).commit()
        // Built here, not through AppRun.launch, which would follow the splash on to the next screen
        // whenever the start outlasts the splash's minimum duration.
        AppRun.backend
        AppRun.installProviders()
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, SplashActivity::class.java)).setup().get()
        AppRun.settle()
        // Advancing the main looper by one second lets the splash's delayed work run, so that it
        // has started its next activity when the shadow is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return splash to shadowOf(splash).nextStartedActivity
    }

    @Test
    fun releaseLinkOpensMainScreenOnTheReleaseCard() {
        val (_, intent) = open("https://app-host.example/release/123")
        // A release link leads to the main screen's component rather than straight to a card; the
        // card then opens inside that screen.
        assertEquals("ru.zenriza.cinema.Front", intent.component!!.className)
        val front = AppRun.launch(FrontActivity::class.java, intent) as FrontActivity
        val tab = front.supportFragmentManager.findFragmentByTag("repertory")!!
        assertTrue(tab.isVisible)
        // The card is looked for among the repertory tab's child fragments, not the activity's own
        // fragments.
        assertTrue(tab.childFragmentManager.fragments.any { it is ReleaseCardFragment })
    }

    @Test
    fun seatsLinkOpensTheSeatScheme() {
        // The link's second path segment is taken from the application's DeepLinkRegistry version.
        val session = (app as DeepLinkRegistry).version
        val (_, intent) = open("https://app-host.example/seats/$session/hall/42")
        assertEquals("ru.zenriza.cinema.Payment", intent.component!!.className)
        // The seance id comes from the link's last path segment and is passed as a string.
        // SELECTED_SCREEN tells the payment screen to open on the scheme.
        assertEquals("42", intent.getStringExtra("seance_id"))
        assertEquals("scheme", intent.getStringExtra("SELECTED_SCREEN"))
    }
}
