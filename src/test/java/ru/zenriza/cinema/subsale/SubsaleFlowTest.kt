/*
 * Launches the payment pipeline activity on a subsale intent for sale 5001 at cinema 7964 and
 * checks which store screen its container holds, which request reached the fake backend and what
 * the screen shows. The hall_sale flag picks the case: false leads to the goods screen, true to
 * the bar screen. The bar case then taps the restaurant banner, runs the activity that tap started
 * and compares the WebView's loaded URL with the one stored in the backend data. The tests read
 * AppRun's backend through its request log and its data.
 */
package ru.zenriza.cinema.subsale

import android.content.ComponentName
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.kinojamkirov.R
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentPipelineActivity
import ru.zenriza.cinema.store.Pipeline
import ru.zenriza.cinema.store.bar.presentation.BarFragment
import ru.zenriza.cinema.store.bar.presentation.RestaurantPageActivity
import ru.zenriza.cinema.store.goods.presentation.GoodsFragment

/**
 * Robolectric reads the h2000dp qualifier as a screen 2000dp tall, and every test in the class
 * runs with it.
 */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class SubsaleFlowTest {

    /**
     * The cast makes Kotlin pick putExtra(String, Serializable), so the flag is stored as a boxed
     * Boolean serializable rather than through the Boolean overload. The result is cast to
     * FragmentActivity to reach supportFragmentManager.
     */
    private fun subsale(hallSale: Boolean) = AppRun.launch(PaymentPipelineActivity::class.java,
        Intent().setComponent(ComponentName(RuntimeEnvironment.getApplication(), "ru.zenriza.cinema.Payment"))
            .putExtra("sale_id", "5001").putExtra("cinema_id", 7964).putExtra("sale_token", "tok-5001")
            .putExtra("hall_sale", hallSale as java.io.Serializable).putExtra("SELECTED_SCREEN", "subsale")
            .putExtra("analytics_screen_info", AnalyticsScreenInfo(AnalyticsEvents.Screen.ORDER))) as FragmentActivity

    @Test
    fun subsaleOfASaleOffersTheGoodsOfItsCinema() {
        val activity = subsale(hallSale = false)
        val screen = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        // Log entries read as "METHOD /path", so startsWith matches the goods request whatever
        // query string follows the path.
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/sale/5001/subsale/goods") })
        assertTrue(screen is GoodsFragment)
        assertTrue(AppRun.texts(screen.requireView()).contains("Плед"))
    }

    @Test
    fun hallSaleBarOpensTheRestaurantPageOfTheCinema() {
        val activity = subsale(hallSale = true)
        val screen = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        // With hall_sale true the request goes to the hall bar path of the same sale, not to the
        // goods path checked in the other test.
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/sale/5001/subsale/hall/bar") })
        assertTrue(screen is BarFragment)
        assertTrue(AppRun.texts(screen.requireView()).contains("Кола"))
        // The click does not open anything in Robolectric. It only records the started intent,
        // which the next line takes with nextStartedActivity and runs through setup().
        Pipeline.all<android.view.View>(screen.requireView()).first { it.id == R.id.bar_restaurant_banner_open_button }.performClick()
        val page = Robolectric.buildActivity(RestaurantPageActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The expected URL is read from the backend data under store, then "7964", the same cinema
        // id the intent carries, so the check follows whatever URL the data holds.
        val iikoUrl = AppRun.backend.data.getAsJsonObject("store").getAsJsonObject("7964").get("iiko_url").asString
        // ShadowWebView records the argument of the last loadUrl call, so this checks the URL the
        // page asked for and not page content.
        assertEquals(iikoUrl, shadowOf(page.findViewById<WebView>(R.id.bar_restaurant_webview)).lastLoadedUrl)
    }
}
