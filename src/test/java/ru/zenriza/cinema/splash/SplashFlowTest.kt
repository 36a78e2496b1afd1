/*
 * Robolectric tests of the app start: SplashActivity, the city selector, the optional login, the
 * fullscreen banner, the backend error dialog and the FrontActivity it finally opens. Each test
 * seeds the "default" shared preferences and AppRun's backend before the splash starts. splash()
 * starts it without following on. next() advances the main looper past the splash's minimum
 * duration and launches whatever activity it started. Started activities are read back from
 * Robolectric's shadows in order, so a test that expects an activity started for a result removes
 * it from that list before calling next().
 */
package ru.zenriza.cinema.splash

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import android.widget.ListView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.backend.launch
import ru.zenriza.cinema.city.presentation.CitySelectorFragment
import ru.zenriza.cinema.front.presentation.FrontActivity
import ru.zenriza.cinema.splash.presentation.FullscreenBannerActivity
import ru.zenriza.cinema.splash.presentation.SplashActivity
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {

    /**
     * The tests seed and read the app's flags, such as CITY_ID and LOGIN_WAS_SHOWN, in this file.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE)

    /**
     * commit() writes synchronously, so the values are in place before the splash starts.
     */
    private fun storeCity(loginShown: Boolean) = prefs.edit().putLong("CITY_ID", 1).putString("CITY_NAME", "Киров")
        .putBoolean("LOGIN_WAS_SHOWN", loginShown).commit()

    /** Starts the splash without following it, settled. */
    private fun splash(): SplashActivity {
        AppRun.backend
        AppRun.installProviders()
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get().also {
            // Settles, lets 5 seconds of main-looper time pass, and settles again, so that work
            // posted by the delayed steps also finishes.
            AppRun.settle(); ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); AppRun.settle()
        }
    }

    /** Lets the splash's minimum duration pass and starts the activity it then opens. */
    private fun next(activity: Activity): Activity {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val intent = shadowOf(activity).nextStartedActivity
        // A component that names an activity-alias must be launched as the alias's targetActivity;
        // a plain activity leaves it null and keeps its own class name.
        val target = activity.packageManager.getActivityInfo(intent.component!!, 0).targetActivity ?: intent.component!!.className
        @Suppress("UNCHECKED_CAST")
        return AppRun.launch(Class.forName(target) as Class<Activity>, intent)
    }

    @Test
    fun firstLaunchChoosesCityInSelectorThenOpensMainScreenWithTabs() {
        // The static event lists are emptied so that only the city choice below is compared.
        FirebaseAnalytics.EVENTS.clear(); YandexMetrica.EVENTS.clear()
        // With the login marked as shown, the first launch goes straight to the city selector.
        prefs.edit().putBoolean("LOGIN_WAS_SHOWN", true).commit()
        val splash = AppRun.launch(SplashActivity::class.java) as SplashActivity
        val selector = splash.supportFragmentManager.findFragmentByTag("CinemaSelector") as CitySelectorFragment
        val window = selector.dialog!!.window!!.decorView
        val list = window.findViewById<ListView>(R.id.city_selector_list)!!
        // Reads what the filtered adapter currently holds, not what the list has laid out.
        fun shown() = (0 until list.adapter.count).map { list.adapter.getItem(it) }
        assertEquals(listOf("Вятские Поляны", "Йошкар-Ола", "Киров"), shown())

        // The lowercase filter "йо" still matches the capitalised city name, leaving one entry.
        window.findViewById<EditText>(R.id.city_selector_filter)!!.setText("йо")
        AppRun.settle()
        assertEquals(listOf("Йошкар-Ола"), shown())
        list.performItemClick(null, 0, 0)
        AppRun.settle()
        assertEquals(2L, prefs.getLong("CITY_ID", 0))
        // The backend records the device's city, and the latest recorded value is the new city id,
        // 2.
        assertEquals(2L, AppRun.backend.launch.deviceCities.values.last())
        // The choice reaches both analytics senders (Firebase names take no spaces).
        assertEquals(listOf("выбор_города"), FirebaseAnalytics.EVENTS.map { it.key })
        assertEquals(listOf("выбор города"), YandexMetrica.EVENTS.map { it.key })

        // The selector restarts the launch, which now finds the stored city and opens the main screen.
        val front = next(AppRun.launch(SplashActivity::class.java, shadowOf(splash).nextStartedActivity))
        assertTrue(front is FrontActivity)
        val bar = front.findViewById<BottomNavigationView>(ru.zenriza.cinema.front.R.id.front_bar)!!
        // Йошкар-Ола's cinemas have neither vip nor imax halls, so that tab is dropped; the last tab is selected.
        assertEquals(listOf("Афиша", "Главная", "Билеты", "Меню"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })
        // Index 3 is the last of the four tabs.
        assertEquals(bar.menu.getItem(3).itemId, bar.selectedItemId)
    }

    @Test
    fun storedCityIsConfirmedThenLoginIsOfferedOnce() {
        storeCity(loginShown = false)
        val splash = splash()
        // A stored city is sent to the backend at start and then marked as confirmed.
        assertTrue(AppRun.backend.log.any { it.startsWith("POST /v2/device/city") })
        assertTrue(prefs.getBoolean("CITY_SELECTION_CONFIRMED", false))
        val login = shadowOf(splash).nextStartedActivityForResult ?: error("started: " + shadowOf(splash).nextStartedActivity)
        assertEquals("ru.zenriza.cinema.Auth", login.intent.component!!.className)
        // The login is started for a result with request code 1000, and its flag is set so that it
        // is offered only once.
        assertEquals(1000, login.requestCode)
        assertTrue(prefs.getBoolean("LOGIN_WAS_SHOWN", false))
        // Robolectric keeps the login intent in its list of started activities too; taken out, so that only
        // what follows the login is read below.
        assertEquals(login.intent, shadowOf(splash).nextStartedActivity)
        // Skipping the login goes on to the main screen, which starts nothing itself.
        shadowOf(splash).receiveResult(login.intent, 1001, null)
        AppRun.settle()
        assertTrue(next(splash) is FrontActivity)
    }

    @Test
    fun bannerShowsAfterFirstRunAndSkipClosesIt() {
        storeCity(loginShown = true)
        // A false first-launch flag means the app has run before, which is the case in which the
        // banner appears.
        prefs.edit().putBoolean("KEY_FIRST_LAUNCH_APP_PREFERENCE", false).commit()
        val splash = splash()
        val shown = shadowOf(splash).nextStartedActivityForResult ?: error("started: " + shadowOf(splash).nextStartedActivity)
        assertEquals(FullscreenBannerActivity::class.java.name, shown.intent.component!!.className)
        // The banner is built from the same intent the splash started, so it reads the same
        // extras.
        val banner = Robolectric.buildActivity(FullscreenBannerActivity::class.java, shown.intent).setup().get()
        banner.findViewById<android.view.View>(R.id.fullscreen_banner_skip)!!.performClick()
        // Skip finishes the banner with result code 1001, the same code used above for a skipped
        // login.
        assertEquals(1001, shadowOf(banner).resultCode)
        assertTrue(banner.isFinishing)
    }

    @Test
    fun backendFailureShowsErrorDialogAndUpdateRetries() {
        val data = AppRun.backend.data
        // Taking the fullscreen_banner entry out of the backend data is what makes the launch fail
        // here; the finally block puts it back even if splash() throws.
        val banner = data.remove("fullscreen_banner")
        val splash = try { splash() } finally { data.add("fullscreen_banner", banner) }
        // If no AppCompat dialog appeared, the test fails with the window's texts and the backend
        // log.
        val dialog = ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog
            ?: error("no dialog; " + AppRun.texts(splash.window.decorView) + " " + AppRun.backend.log)
        assertTrue(dialog.isShowing)
        // The positive button retries the launch; with the data restored and no city stored by
        // this test, it reaches the city selector.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        AppRun.settle()
        assertTrue(splash.supportFragmentManager.findFragmentByTag("CinemaSelector") != null)
    }
}
