package ru.zenriza.cinema.release

import android.app.Activity
import android.content.Context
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
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.release.card.R
import ru.zenriza.cinema.release.card.presentation.ReleaseContainerActivity
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment

@RunWith(RobolectricTestRunner::class)
class ReleaseCardTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The container opens the card the way search and featured ask for it (through its manifest alias). */
    private fun card(id: String): Activity = AppRun.launch(ReleaseContainerActivity::class.java,
        ReleaseContainerActivity.createIntent(app, 1, id, "release_card", AnalyticsScreenInfo(AnalyticsEvents.Screen.SEARCH)))

    private fun cardFragment(a: Activity) =
        (a as FragmentActivity).supportFragmentManager.fragments.first { it is ReleaseCardFragment } as ReleaseCardFragment

    @Test
    fun subscribeToSaleStartIsKeptAndServerRefusalsBranch() {
        val a = card("103")
        val button = a.findViewById<Button>(R.id.release_card_subscribe)!!
        assertTrue(button.isShown && button.isEnabled)
        button.performClick()
        AppRun.settle()
        println("SUB ${AppRun.texts(a.window.decorView)} ${button.isEnabled} ${AppRun.backend.log}")
        assertTrue(AppRun.backend.log.contains("POST /v2/notification/release/subscribe"))
        assertEquals("Вы подписаны на старт продаж", button.text.toString())
        assertFalse(button.isEnabled)
        val prefs = app.getSharedPreferences("default", Context.MODE_PRIVATE)
        assertEquals(setOf("103"), prefs.getStringSet("subscribed_for_sale_start_released", null))
        // A card opened later reads the kept subscription.
        assertFalse(card("103").findViewById<Button>(R.id.release_card_subscribe)!!.isEnabled)
        // With the local record lost, the server's "already subscribed" answer (1025) is kept locally as a success.
        prefs.edit().clear().commit()
        val b = card("103")
        b.findViewById<Button>(R.id.release_card_subscribe)!!.performClick()
        AppRun.settle()
        assertEquals("Вы подписаны на старт продаж", b.findViewById<Button>(R.id.release_card_subscribe)!!.text.toString())
        assertEquals(setOf("103"), prefs.getStringSet("subscribed_for_sale_start_released", null))
        // A release already on sale (1018) shows the "already released" error.
        val c = card("101")
        cardFragment(c).presenter.subscribeForSaleStartNotification()
        AppRun.settle()
        println("ERR ${AppRun.texts(c.window.decorView)}")
        assertTrue("Фильм уже в прокате" in AppRun.texts(c.window.decorView))
    }

    @Test
    fun aboutReleaseShowsDetailsAndPosterOpensPhoto() {
        val a = card("101")
        a.findViewById<View>(R.id.release_card_about)!!.performClick()
        AppRun.settle()
        val about = cardFragment(a).childFragmentManager.findFragmentByTag("about_release") as DialogFragment
        val root = about.dialog!!.window!!.decorView
        println("ABOUT ${AppRun.texts(root)}")
        assertTrue(AppRun.texts(root).containsAll(listOf("Северный ветер", "драма")))
        root.findViewById<View>(R.id.release_detailed_card_poster)!!.performClick()
        AppRun.settle()
        val next = shadowOf(a).nextStartedActivity
        println("PHOTO $next")
        assertEquals("ru.zenriza.cinema.photo.presentation.FullscreenPhotosActivity", next.component!!.className)
    }
}
