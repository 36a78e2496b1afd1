/*
 * Drives the ticket tab of the main screen through AccountRun's helpers against AppRun's fake
 * backend. It covers the order list, the empty and error states, the order detail sheet with its
 * QR dialog, and the subsale, rating, calendar, refund and removal actions. ticketTab first merges
 * the sample orders of account.json into the backend's sales and then opens the tab, so signIn
 * must come before it in tests that need an account. openOrder finds a card by title and returns
 * its detail sheet, and act drives a confirmation dialog. The assertions read both the views and
 * the backend sales that the actions change.
 */
package ru.zenriza.cinema.ticket

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.CalendarContract
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentPipelineActivity
import com.google.gson.JsonParser
import java.io.File
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.menu.AccountRun
import ru.zenriza.cinema.menu.AccountRun.click
import ru.zenriza.cinema.menu.AccountRun.find
import ru.zenriza.cinema.menu.AccountRun.root
import ru.zenriza.cinema.menu.AccountRun.signIn
import ru.zenriza.cinema.menu.AccountRun.tab
import ru.zenriza.cinema.ticket.detailed.presentation.DetailedFragment
import ru.zenriza.cinema.ticket.presentation.TicketFragment

@RunWith(RobolectricTestRunner::class)
class TicketTabTest {

    /**
     * The application is used to resolve string resources and to reach the package manager.
     */
    private val app = AccountRun.app

    /** The main screen's ticket tab, with the account's sample orders as the data file has them. */
    private fun ticketTab(): TicketFragment {
        // The path is resolved against the working directory of the test run.
        val sample = JsonParser.parseString(File("stubs/backend/data/account.json").readText()).asJsonObject.getAsJsonArray("sales")
        val sales = AppRun.backend.data.getAsJsonArray("sales")
        // Sales whose id equals a sample id are dropped first, so addAll leaves exactly one copy
        // of each sample order and keeps every other sale. Gson compares the id elements by
        // content.
        sales.removeAll { sale -> sample.any { it.asJsonObject.get("id") == sale.asJsonObject.get("id") } }
        sales.addAll(sample)
        return tab("ticket")
    }

    /** Opens the detail sheet of the order whose card shows [title]. */
    private fun openOrder(tab: TicketFragment, title: String): DetailedFragment {
        val list = tab.view!!.findViewById<RecyclerView>(R.id.ticket_content_list)!!
        // Positions not bound yet have no holder. Scrolling there and then measuring and laying
        // out the list at 1080x1920 binds them, and the !! fails if the holder is still missing.
        val holder = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it) ?: run {
            list.scrollToPosition(it); list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.findViewHolderForAdapterPosition(it)!! } }
            .first { find(it.itemView, title) != null }
        holder.itemView.performClick()
        AppRun.settle()
        // The detail sheet is added to the tab's child fragment manager under the tag "detailed".
        return tab.childFragmentManager.findFragmentByTag("detailed") as DetailedFragment
    }

    @Test
    fun myTicketsShowTheAccountsOrders() {
        signIn()
        val tab = ticketTab()
        val texts = AppRun.texts(tab.view!!)
        assertTrue(texts.toString(), texts.containsAll(listOf("Дюна", "Оппенгеймер")))
        // itemCount counts every card the adapter holds, including cards laid out off screen.
        assertEquals(3, tab.view!!.findViewById<RecyclerView>(R.id.ticket_content_list)!!.adapter!!.itemCount)
    }

    @Test
    fun noOrdersShowTheEmptyState() {
        // This phone owns no sales in the data, so the tab gets an empty list and shows the empty
        // state.
        signIn("79009990000")
        val tab = ticketTab()
        assertTrue(AppRun.texts(tab.view!!).contains(app.getString(ru.zenriza.cinema.error.presentation.view.R.string.error_title_ticket_empty)))
    }

    @Test
    fun withoutAccountTheErrorStateShowsAndUpdateAsksAgain() {
        // No signIn comes first, so the tab loads without an account and shows the error state
        // with the update action. Signing in and then tapping update must reload the list.
        val tab = ticketTab()
        val update = app.getString(ru.zenriza.cinema.error.presentation.view.R.string.error_action_update)
        assertTrue(AppRun.texts(tab.view!!).toString(), AppRun.texts(tab.view!!).contains(update))
        signIn()
        click(tab.view!!, update)
        assertEquals(3, tab.view!!.findViewById<RecyclerView>(R.id.ticket_content_list)!!.adapter!!.itemCount)
    }

    @Test
    fun orderDetailShowsRowsAndOpensTheQr() {
        signIn()
        val detail = openOrder(ticketTab(), "Барби")
        val texts = AppRun.texts(detail.root())
        assertTrue(texts.toString(), texts.containsAll(listOf("Барби", "Синема Глобус", "100301")))
        detail.root().findViewById<ImageView>(R.id.order_qr)!!.performClick()
        AppRun.settle()
        // The QR dialog is found in the detail's own fragment manager, not in its child manager as
        // in act.
        val qr = detail.fragmentManager!!.findFragmentByTag("qr_code") as DialogFragment
        assertNotNull(qr.root().findViewById<ImageView>(R.id.ticket_dialog_qr_image)!!.drawable)
        // Paused and resumed without a stop (a system dialog on top), the QR keeps the full brightness.
        detail.fragmentManager!!.beginTransaction().setMaxLifecycle(qr, Lifecycle.State.STARTED).commitNow()
        detail.fragmentManager!!.beginTransaction().setMaxLifecycle(qr, Lifecycle.State.RESUMED).commitNow()
        assertEquals(1f, qr.requireActivity().window.attributes.screenBrightness, 0f)
    }

    /** Taps the detail's [action], then [button] in the dialog it opens under [tag]; returns that dialog. */
    private fun act(detail: DetailedFragment, action: Int, tag: String, button: Int): DialogFragment {
        // The action's dialog is looked up in the detail's child fragment manager by tag. The
        // button is then tapped inside it, and the dialog is returned so its result text can be
        // checked.
        click(detail.root(), app.getString(action))
        return (detail.childFragmentManager.findFragmentByTag(tag) as DialogFragment).also { click(it.root(), app.getString(button)) }
    }

    /**
     * Reads the backend's stored sale directly, so the status and flags set by the refund and
     * remove routes are visible here.
     */
    private fun sale(id: String) = AppRun.backend.array("sales").first { it.get("id").asString == id }

    @Test
    fun detailOrdersBarIntoTheHallAndRatesAPassedSeance() {
        signIn()
        val tab = ticketTab()
        val detail = openOrder(tab, "Дюна")
        click(detail.root(), app.getString(R.string.detailed_order_subsale))
        // The subsale tap only records an intent. AppRun.launch runs it as PaymentPipelineActivity
        // so the goods it shows can be read from its window.
        val subsale = AppRun.launch(PaymentPipelineActivity::class.java, shadowOf(tab.requireActivity()).nextStartedActivity)
        assertTrue(AppRun.texts(subsale.window.decorView).toString(), AppRun.texts(subsale.window.decorView).contains("3D-очки"))
        // The first sheet is dismissed and settled before the next order is opened, so the tab
        // holds one detail sheet when openOrder looks it up by tag.
        detail.dismiss()
        AppRun.settle()

        click(openOrder(tab, "Оппенгеймер").root(), app.getString(R.string.detailed_rate_seance))
        val rate = shadowOf(tab.requireActivity()).nextStartedActivity
        // The class is compared by name as a string, and the extras must carry sale 4001's id and
        // token.
        assertEquals("ru.zenriza.cinema.payment.presentation.FeedbackActivity", rate.component!!.className)
        assertEquals("4001" to "tok-4001", rate.getStringExtra("sale_id") to rate.getStringExtra("sale_token"))
    }

    @Test
    fun calendarActionAddsTheSeanceWithItsDuration() {
        signIn()
        val tab = ticketTab()
        // Registers an exported activity of another package for the insert-event intent, so the
        // package manager can resolve the calendar action.
        val calendar = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
        shadowOf(app.packageManager).addResolveInfoForIntent(calendar, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "other.calendar"; name = "other.calendar.Edit"; exported = true } })
        click(openOrder(tab, "Дюна").root(), app.getString(R.string.detailed_create_event))
        val event = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(calendar.data to "Дюна", event.data to event.getStringExtra(CalendarContract.Events.TITLE))
        // The seance lasts 155 minutes, so end minus begin must be 155 * 60000 = 9,300,000 ms.
        assertEquals(155 * 60_000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        // The description holds the cinema and hall, then one line for each seat, here row 5,
        // seats 7 and 8.
        assertEquals("Синема Центр, Зал 1\nРяд 5, место 7\nРяд 5, место 8", event.getStringExtra(CalendarContract.Events.DESCRIPTION))
    }

    @Test
    fun refundThroughTheBackendAndItsPrintedTicketError() {
        signIn()
        val tab = ticketTab()
        // Refunding the whole order must move sale 5001 to refund_issued in the backend.
        val refund = act(openOrder(tab, "Дюна"), R.string.detailed_refund, "ticket_refund", R.string.ticket_action_all_refund)
        assertTrue(AppRun.texts(refund.root()).contains(app.getString(R.string.ticket_action_refund_success_title)))
        assertEquals("refund_issued", sale("5001").get("status").asString)
        click(refund.root(), app.getString(R.string.ticket_action_exit))

        // A refund of this order is refused with the already-printed error, and sale 6001 keeps
        // its approved status.
        val failed = act(openOrder(tab, "Барби"), R.string.detailed_refund, "ticket_refund", R.string.ticket_action_refund)
        assertTrue(AppRun.texts(failed.root()).toString(),
            AppRun.texts(failed.root()).contains(app.getString(R.string.error_title_ticket_already_printed)))
        assertEquals("approved", sale("6001").get("status").asString)
    }

    @Test
    fun removePassedOrderAndPushedUpdateRefreshTheList() {
        signIn()
        val tab = ticketTab()
        // After removal the backend marks sale 4001 as removed and the list no longer shows its
        // title.
        val remove = act(openOrder(tab, "Оппенгеймер"), R.string.detailed_remove_order, "ticket_remove", R.string.ticket_action_remove)
        assertTrue(AppRun.texts(remove.root()).contains(app.getString(R.string.ticket_action_remove_success_title)))
        click(remove.root(), app.getString(R.string.ticket_action_exit))
        assertTrue(sale("4001").get("removed").asBoolean)
        assertTrue(AppRun.texts(tab.view!!).toString(), !AppRun.texts(tab.view!!).contains("Оппенгеймер"))

        // A pushed order update makes the list ask the backend again.
        val before = AppRun.backend.log.count { it.startsWith("GET /v2/account/sales") }
        // setPackage makes the broadcast explicit to the app, and the list must then send exactly
        // one more sales request.
        tab.requireActivity().sendBroadcast(Intent("ru.zenriza.cinema.TICKET_UPDATE").setPackage(app.packageName))
        AppRun.settle()
        assertEquals(before + 1, AppRun.backend.log.count { it.startsWith("GET /v2/account/sales") })
    }
}
