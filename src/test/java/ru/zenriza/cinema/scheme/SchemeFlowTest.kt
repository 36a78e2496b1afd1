/*
 * Robolectric tests of the seat-selection screen inside PaymentPipelineActivity, run against
 * AppRun's backend. Each test opens the pipeline on a seance id with open() and finds the single
 * SchemeFragment. It then taps seat checkboxes looked up by their tag and asserts on the screen's
 * texts, the backend's request log, the presenter's cart and the fragment that the continue button
 * brings up. Every tap or click is followed by AppRun.settle() before anything is read. One test
 * edits the backend's seance data and puts it back in a finally block.
 */
package ru.zenriza.cinema.scheme

import android.content.Intent
import android.view.View
import android.widget.CheckBox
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
import org.robolectric.shadows.ShadowToast
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.util.findViewsByPredicate
import ru.zenriza.cinema.payment.PaymentResources.ViewIds
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentPipelineActivity
import ru.zenriza.cinema.payment.pipeline.presentation.SeanceState
import ru.zenriza.cinema.scheme.presentation.SchemeFragment
import ru.zenriza.cinema.shared.viewmodel.SeanceId
import ru.zenriza.cinema.store.common.domain.CartItem
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SchemeFlowTest {

    companion object {
        /** Opens the pipeline as a seance link does (seance id only) and returns its scheme screen. */
        fun open(seanceId: String): FragmentActivity = AppRun.launch(PaymentPipelineActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PaymentPipelineActivity::class.java)
                .putExtra("SELECTED_SCREEN", "scheme")
                .putExtra("seance_state", SeanceState(SeanceId(seanceId)))
                .putExtra("analytics_screen_info", AnalyticsScreenInfo(AnalyticsEvents.Screen.values().first()))
        ) as FragmentActivity

        /**
         * single() throws if the activity holds no SchemeFragment or more than one, so a test
         * fails here rather than reading the wrong screen.
         */
        fun scheme(activity: FragmentActivity) =
            activity.supportFragmentManager.fragments.filterIsInstance<SchemeFragment>().single()

        /**
         * Every seat is a CheckBox, so this list is the whole hall: 60 seats for seance 5004 and
         * 18 for 5002.
         */
        fun seats(fragment: SchemeFragment) = fragment.requireView().findViewsByPredicate { it is CheckBox }

        /**
         * Seats are matched on their tag, which holds the seat id such as "2-3"; single() fails on
         * a missing or duplicated id.
         */
        fun seat(fragment: SchemeFragment, id: String) = seats(fragment).single { it.tag == id } as CheckBox

        /**
         * Taps one seat at a time and settles after each, so each tap meets the state left by the
         * one before it, as the group-seat and hall-limit tests need.
         */
        fun tap(fragment: SchemeFragment, vararg ids: String) = ids.forEach { seat(fragment, it).performClick(); AppRun.settle() }

        /**
         * Sends a raw JSON body to the backend and returns the HTTP status code; the body is
         * written before responseCode is read, because reading the code completes the request.
         */
        fun post(path: String, body: String): Int = (URL(AppRun.backend.url + path).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write(body.toByteArray()) }
            responseCode
        }
    }

    private fun texts(fragment: SchemeFragment) = AppRun.texts(fragment.requireView())

    /**
     * The !! turns a missing list into an immediate NullPointerException instead of a later, less
     * clear failure.
     */
    private fun list(fragment: SchemeFragment, id: Int) = fragment.requireView().findViewById<RecyclerView>(id)!!

    /**
     * Uses the same settle-after-click order as tap(); a null view throws through the !!.
     */
    private fun click(view: View?) = view!!.performClick().also { AppRun.settle() }

    @Test
    fun hallMapShowsTheBackendsSeatsSoldApartAndItsPhoto() {
        // Evaluated only for its effect of obtaining the backend before post() reads its url.
        AppRun.backend
        // Sells seat 2-3 before the screen opens, which is why that seat is expected to be
        // disabled below.
        assertEquals(200, post("v2/sale/create", """{"seance_id":"5004","seats":[{"id":"2-3"}]}"""))
        val activity = open("5004")
        val fragment = scheme(activity)
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/seance/5004/scheme") })
        assertEquals(60, seats(fragment).size)
        assertFalse(seat(fragment, "2-3").isEnabled) // sold
        assertFalse(seat(fragment, "1-10").isEnabled) // not sold online
        assertTrue(seat(fragment, "2-4").isEnabled)
        assertTrue(texts(fragment).containsAll(listOf("Выберите места", "250", "300")))
        // The hall photo opens a fullscreen photo activity, checked by the class name of the next
        // started intent.
        click(fragment.requireView().findViewById<View>(R.id.scheme_hall_photo))
        assertEquals("ru.zenriza.cinema.photo.presentation.FullscreenPhotosActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun seatsAndTicketTypesMakeTheSumAndBuyGoesOnWithTheCart() {
        val activity = open("5004")
        val fragment = scheme(activity)
        // The two seats cost 250 (3-5) and 300 (5-1), so the button reads 550; the 250 follows
        // from the child price 175 being 70 % of it.
        tap(fragment, "3-5", "5-1")
        assertTrue(seat(fragment, "3-5").isChecked)
        assertEquals(2, list(fragment, ViewIds.scheme_ticket_list).adapter!!.itemCount)
        assertTrue("Купить за 550" in texts(fragment))
        // The first ticket's type picker: the child ticket costs 70 %.
        click(fragment.requireView().findViewById(ViewIds.common_payment_ticket_count))
        // Row 0 is the ticket for 3-5, the seat that still holds the child type in the cart at the
        // end of the test.
        click(list(fragment, ViewIds.scheme_ticket_list).getChildAt(0))
        val picker = fragment.childFragmentManager.findFragmentByTag("ticketTypeDialogTag") as DialogFragment
        val pickerList = picker.dialog!!.window!!.decorView.findViewById<RecyclerView>(R.id.ticket_type_selector_list)!!
        assertEquals(listOf("Взрослый", "250", "Детский", "175"), AppRun.texts(pickerList))
        // Picking the child type at index 1 makes the total 175 + 300 = 475.
        click(pickerList.getChildAt(1))
        assertTrue(texts(fragment).containsAll(listOf("Детский", "175", "Купить за 475")))
        // Deselecting a seat takes its ticket away.
        tap(fragment, "5-1")
        assertFalse(seat(fragment, "5-1").isChecked)
        // Only the child ticket for 3-5 is left, so the sum drops to 175.
        assertTrue("Купить за 175" in texts(fragment))
        click(fragment.requireView().findViewById<View>(ViewIds.common_payment_summary_continue_background))
        val top = activity.supportFragmentManager.fragments.last()
        assertTrue(top.javaClass.name, top.javaClass.name.contains("store.goods"))
        // The cart keeps prices in hundredths of the shown sum, so 175 is stored as 17500; "2" is
        // the child type's id as the cart receives it.
        assertEquals(listOf(CartItem.TicketItem("3-5", 17500, "2", "Детский")),
            fragment.schemePresenter.cartManager.findItems { it is CartItem.TicketItem }.map { it.first })
    }

    @Test
    fun aGroupSeatTakesItsWholeGroupAndTellsSo() {
        val fragment = scheme(open("5004"))
        // Tapping one seat of a group also checks its partner, 6-5.
        tap(fragment, "6-4")
        assertTrue(seat(fragment, "6-4").isChecked && seat(fragment, "6-5").isChecked)
        // The cart lists 6-5 before 6-4, in the order the presenter returns them.
        assertEquals(listOf("6-5", "6-4"), fragment.schemePresenter.getCartSeats().map { it.id })
        assertTrue("Места в группе продаются вместе" in texts(fragment))
    }

    @Test
    fun buyGoesToTheBarOrStraightToConfirmAsTheCinemaSells() {
        // Синема Глобус sells bar items only; Синема Йошкар-Ола sells nothing.
        mapOf("5003" to "store.bar", "5006" to "confirm").forEach { (seance, step) ->
            val activity = open(seance)
            // Any free seat will do; 3-3 is picked in both seances.
            tap(scheme(activity), "3-3")
            click(scheme(activity).requireView().findViewById<View>(ViewIds.common_payment_summary_continue_background))
            val top = activity.supportFragmentManager.fragments.last()
            // The fragment's class name doubles as the assertion message, so a failure shows where
            // the flow went instead.
            assertTrue(top.javaClass.name, top.javaClass.name.contains(step))
        }
    }

    @Test
    fun seatsBeyondTheHallLimitAreRefused() {
        // Seance 5002's hall allows at most 4 seats, so the fifth tap on 1-5 is undone and
        // reported in a toast.
        val fragment = scheme(open("5002"))
        tap(fragment, "1-1", "1-2", "1-3", "1-4", "1-5")
        assertFalse(seat(fragment, "1-5").isChecked)
        assertEquals(4, list(fragment, ViewIds.scheme_ticket_list).adapter!!.itemCount)
        assertEquals("Можно выбрать не больше 4 мест", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun nearestSeanceSwitchesTheHallAndItsPopupsShow() {
        val fragment = scheme(open("5001"))
        tap(fragment, "3-3")
        val strip = list(fragment, R.id.scheme_seances_list)
        // The strip lists two seances; index 1 is 5002, as the scheme request checked below shows.
        assertEquals(2, strip.adapter!!.itemCount)
        click(strip.getChildAt(1))
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/seance/5002/scheme") })
        assertEquals(18, seats(fragment).size)
        // Switching seances drops the seat picked in 5001.
        assertTrue(fragment.schemePresenter.getCartSeats().isEmpty())
        assertTrue("В зале осталось 4 места" in texts(fragment)) // the hall's seat limit popup
        // The hall description comes in a separate dialog fragment tagged customPopup.
        val popup = fragment.childFragmentManager.findFragmentByTag("customPopup") as DialogFragment
        assertTrue("VIP-зал" in AppRun.texts(popup.dialog!!.window!!.decorView))
    }

    @Test
    fun aSeanceAfterMidnightShowsTheNightPopup() {
        // Edits the backend's stored seance 5004 in place; the finally block puts the old value
        // back so that later tests see the original start.
        val seance = AppRun.backend.array("seances").single { it.get("id").asString == "5004" }
        val start = seance.get("start_date_time").asString
        // Overwrites characters 11 to 15 of the start value with 01:30, moving the seance past
        // midnight.
        seance.addProperty("start_date_time", start.replaceRange(11, 16, "01:30"))
        try {
            val fragment = scheme(open("5004"))
            // The texts serve as the assertion message, printed when the night notice is missing.
            assertTrue(texts(fragment).toString(), texts(fragment).any { it.startsWith("Ночной сеанс: в ночь с") })
        } finally {
            seance.addProperty("start_date_time", start)
        }
    }

    @Test
    fun unknownSeanceShowsTheErrorStateWithExit() {
        // The backend has no seance 9999, yet the screen still requests its scheme.
        val activity = open("9999")
        val fragment = scheme(activity)
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/seance/9999/scheme") })
        assertTrue(texts(fragment).containsAll(listOf("Сеанс не найден", "Выйти")))
        // The exit button is found by its text, and it must be the only TextView that shows it.
        click(fragment.requireView().findViewsByPredicate { it is android.widget.TextView && it.text == "Выйти" }.single())
        // Exiting finishes the whole pipeline activity, not just the scheme fragment.
        assertTrue(activity.isFinishing)
    }
}
