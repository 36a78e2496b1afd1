/*
 * Robolectric tests of the cinema contact types. Each contact's openApp(view) builds an intent and
 * starts it from the view's activity, or tells the user when no app can handle it. Apps are faked
 * with install(), which registers activities and their intent filters in the shadow package
 * manager, and started() reads back the intent the tap started. Which apps are installed decides
 * which branch runs, so the tests install handlers step by step and check the result after each.
 */
package ru.zenriza.cinema.social

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.kinojamkirov.R
import ru.zenriza.cinema.shared.model.entity.SocialInfo

/** The cinema's contacts as the repertory screen lists them (phone, address, socials) and opens them on a tap. */
@RunWith(RobolectricTestRunner::class)
class SocialContactTest {

    /**
     * The contacts receive a view attached to this fully set-up activity, so that started intents
     * and shown messages have an activity and a window.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val view = View(activity).also { activity.setContentView(it) }

    /**
     * Registers an exported activity named pkg.Main together with the filter, so that intents
     * matching the filter resolve to this app.
     */
    private fun install(pkg: String, filter: IntentFilter) {
        val component = ComponentName(pkg, "$pkg.Main")
        shadowOf(activity.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            packageName = pkg; name = component.className; exported = true
        })
        shadowOf(activity.packageManager).addIntentFilterForActivity(component, filter)
    }

    /**
     * Matches browsable VIEW intents with one URI scheme, such as a browser for https or a map app
     * for geo.
     */
    private fun viewFilter(scheme: String) = IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme(scheme)
    }

    /** The intent the tap started, unwrapped from its chooser. */
    private fun started(): Intent? = shadowOf(activity).nextStartedActivity
        ?.let { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it }

    @Test
    fun openingAContactStartsTheMatchingIntent() {
        install("browser.app", viewFilter("https"))
        // The dialer answers DIAL intents that carry tel: data.
        install("dialer.app", IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })

        SocialInfo("vk", "https://vk.com/cinema").toSocialContact()!!.openApp(view)
        started()!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://vk.com/cinema", it.dataString)
        }

        PhoneContact("+78332000000").openApp(view)
        started()!!.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel", it.scheme)
            assertEquals("+78332000000", it.data!!.schemeSpecificPart)
        }

        // A map app that handles geo: is installed only now, after the first two contacts have
        // been opened.
        install("com.google.android.apps.maps", viewFilter("geo"))
        AddressContact("Киров, ул. Ленина, 1").openApp(view)
        started()!!.let {
            assertEquals("com.google.android.apps.maps", it.`package`)
            // The address goes URI-encoded into a geo:0,0?q= query, so the data is decoded before
            // it is compared.
            assertEquals("geo:0,0?q=Киров, ул. Ленина, 1", Uri.decode(it.dataString))
        }
    }

    @Test
    fun unknownNetworksAreDroppedAndAMissingAppOrAMapAppAreHandled() {
        // A network with no contact type maps to null.
        assertNull(SocialInfo("whatsapp", "https://wa.me/1").toSocialContact())

        // No browser: nothing starts, the user is told.
        TelegramContact("https://t.me/cinema").openApp(view)
        assertNull(started())
        // The not-found message is only shown once the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppRun.texts(activity.window.decorView).contains(activity.getString(R.string.app_chooser_browser_message_not_found_app)))

        // No map app at all: nothing starts, the user is told.
        AddressContact("Киров").openApp(view)
        assertNull(started())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppRun.texts(activity.window.decorView).contains(activity.getString(R.string.app_chooser_address_message_not_found_app)))

        // Yandex Navigator, when installed, is preferred for an address.
        install("ru.yandex.yandexnavi", viewFilter("yandexnavi"))
        AddressContact("Киров").openApp(view)
        assertEquals("ru.yandex.yandexnavi", started()!!.`package`)
    }
}
