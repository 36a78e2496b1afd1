/*
 * Launches the main screen with the extras the splash passes, a city and a list of alerts. It then
 * checks that the alert overlay shows the alert's text. It also checks that selectTab moves the
 * bottom bar, the visible fragment and the current router to the named tab.
 */
package ru.zenriza.cinema.front

import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.core.model.entity.Alert
import ru.zenriza.cinema.front.presentation.FrontActivity
import ru.zenriza.cinema.shared.model.entity.City
import ru.zenriza.cinema.widget.OverlayWarningView

@RunWith(RobolectricTestRunner::class)
class FrontActivityTest {

    @Test
    fun alertsOverlayShowsAndSelectTabSwitchesTheRouter() {
        // City 1 is also stored in preferences, matching the CITY extra passed in the intent.
        RuntimeEnvironment.getApplication().getSharedPreferences("default", 0).edit().putLong("CITY_ID", 1)
            .putString("CITY_NAME", "Киров").commit()
        // The extras SplashActivity puts.
        val intent = Intent(RuntimeEnvironment.getApplication(), FrontActivity::class.java)
            .putExtra("CITY", City(1, "Киров", false) as android.os.Parcelable)
            .putParcelableArrayListExtra("ALERT", arrayListOf(Alert("Ремонт зала 3", "Зал 3 закрыт")))
        val front = AppRun.launch(FrontActivity::class.java, intent) as FrontActivity
        val overlay = front.findViewById<OverlayWarningView>(R.id.overlay_warning_alert)!!
        assertTrue(overlay.isShown)
        assertTrue(AppRun.texts(overlay).contains("Ремонт зала 3"))

        val bar = front.findViewById<BottomNavigationView>(R.id.front_bar)!!
        front.selectTab("featured")
        AppRun.settle()
        // The featured tab must be the second item of the bottom bar's menu, at index 1.
        assertEquals(1, (0 until bar.menu.size()).indexOfFirst { bar.menu.getItem(it).itemId == bar.selectedItemId })
        assertTrue(front.supportFragmentManager.findFragmentByTag("featured")!!.isVisible)
        // After the switch, getRouter must return the very router of the featured tab's Cicerone,
        // checked by identity.
        assertTrue(front.getRouter() === front.ciceroneFor("featured").router)
    }
}
