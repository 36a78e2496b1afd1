package ru.zenriza.cinema.payment

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.kinojamkirov.R
import ru.zenriza.cinema.payment.presentation.PaymentFragment
import ru.zenriza.cinema.store.Pipeline

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PaymentFlowTest {

    /** A seat, no goods or bar, pay with an e-mail: the payment page of the new sale. */
    private fun purchase(): Pipeline = Pipeline().seatsThenContinue(1).apply {
        // Three proceed calls pass the steps before payment. After them the email dialog must be
        // shown under "emailDialogTag", or the cast throws.
        proceed(); proceed(); proceed()
        val window = (screen.childFragmentManager.findFragmentByTag("emailDialogTag") as DialogFragment).dialog!!.window!!.decorView
        Pipeline.all<EditText>(window).first().setText("me@example.com")
        click(R.id.confirm_email_dialog_continue, root = window)
    }

    /**
     * Throws ClassCastException if the pipeline's current screen is not the payment page.
     */
    private val Pipeline.page get() = screen as PaymentFragment

    /**
     * single() also asserts that the page holds exactly one WebView.
     */
    private fun Pipeline.web() = Pipeline.all<WebView>(screen.requireView()).single()

    /** The billing stand-in takes the payment, as the acquiring page would. */
    private fun pay(saleId: String) = (URL(AppRun.backend.url + "v2/billing/$saleId/pay").openConnection() as HttpURLConnection)
        .run { requestMethod = "POST"; responseCode }

    /**
     * The sale is read again on every call, so it always follows the newest sale in the backend.
     */
    private fun sale() = AppRun.backend.array("sales").last()

    /** The acquiring page goes back to the shop: the progress dialog asks the sale's status and shows its answer. */
    private fun Pipeline.returnFromBilling(): View {
        val web = web()
        // Calls the page's WebViewClient directly with the sale's return address, as a navigation
        // from the acquiring page would. The settle then lets the client open the progress dialog
        // tagged "payment_progress" and fetch the status.
        web.webViewClient.shouldOverrideUrlLoading(web, AppRun.backend.url + "v2/sale/${sale().get("id").asString}/payment/return")
        AppRun.settle()
        return (page.childFragmentManager.findFragmentByTag("payment_progress") as DialogFragment).dialog!!.window!!.decorView
    }

    @Test
    fun purchaseReachesThePaymentPageAndUnpaidEndsInFailure() {
        val run = purchase()
        assertEquals(AppRun.backend.url + "v2/billing/" + sale().get("id").asString, shadowOf(run.web()).lastLoadedUrl)
        // The regex matches a shown time from 14:00 to 15:59. On failure the message lists every
        // text on the screen.
        assertTrue(run.texts.toString(), run.texts.any { it.matches(Regex("1[45]:\\d\\d")) })
        val progress = run.returnFromBilling()
        // The newest request must be the status GET of this sale, made by the progress dialog
        // after the return.
        assertTrue(AppRun.backend.log.last().startsWith("GET /v2/sale/" + sale().get("id").asString))
        assertTrue(AppRun.texts(progress).contains("Заказ не оплачен"))
    }

    @Test
    fun paidSaleShowsTheSuccessAndEndsThePipelineForTheTicketTab() {
        val run = purchase()
        val id = sale().get("id").asString
        // The sale's seance comes without its start time: the paid sale still shows its success.
        val seance = AppRun.backend.array("seances").first { it.get("id").asString == sale().get("seance_id").asString }
        // remove returns the removed value. The finally block adds it back, so later tests see the
        // seance with its start time.
        val start = seance.remove("start_date_time")
        val progress = try {
            assertEquals(200, pay(id)) // the sale's SBP status socket tells the page it is deposited: the page ends itself
            // Settles up to 20 times while the progress dialog is still missing. Once it exists,
            // each remaining pass does nothing.
            repeat(20) { if (run.page.childFragmentManager.findFragmentByTag("payment_progress") == null) AppRun.settle() }
            AppRun.settle()
            (run.page.childFragmentManager.findFragmentByTag("payment_progress") as DialogFragment).dialog!!.window!!.decorView
        } finally { seance.add("start_date_time", start) }
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/sbp/status?sale_id=$id") })
        assertTrue(AppRun.texts(progress).toString(), AppRun.texts(progress).containsAll(listOf("Оплата прошла", "Билеты отправлены на me@example.com")))
        // The progress dialog's primary button opens the success dialog tagged "payment_success".
        // Its own primary button then ends the pipeline.
        run.click(R.id.overlay_dialog_primary, root = progress)
        val success = (run.page.childFragmentManager.findFragmentByTag("payment_success") as DialogFragment).dialog!!.window!!.decorView
        run.click(R.id.overlay_dialog_primary, root = success)
        // ReleaseCardTest feeds this same code 1000 back to the main screen to select the ticket
        // tab.
        assertEquals(1000, shadowOf(run.activity).resultCode)
        assertTrue(run.activity.isFinishing)
    }

    @Test
    fun leavingThePageCancelsTheSale() {
        val run = purchase()
        run.activity.onBackPressed()
        AppRun.settle()
        // Leaving the payment page sends a cancel: the sale's stored status changes to
        // "cancelled".
        assertEquals("cancelled", sale().get("status").asString)
    }
}
