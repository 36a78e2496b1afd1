/*
 * Tests the order confirmation screen reached through Pipeline after seats are chosen. It covers
 * the total the backend predicts, the payment methods it offers, the dialogs shown before payment,
 * bonus card use, and errors from a failed prediction or a seat limit. confirm builds the common
 * start: two seats, optionally glasses from the store, and app info fetched straight from the
 * backend, then two proceed steps. Several tests change backend data for one case and restore it
 * in finally, so the original data is back for the tests that follow.
 */
package ru.zenriza.cinema.confirm

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.city.model.CityService
import ru.zenriza.cinema.confirm.presentation.ConfirmFragment
import ru.zenriza.cinema.core.util.AppUtils
import ru.zenriza.cinema.kinojamkirov.R
import ru.zenriza.cinema.payment.presentation.PaymentFragment
import ru.zenriza.cinema.scheme.presentation.SchemeFragment
import ru.zenriza.cinema.store.Pipeline
import ru.zenriza.cinema.store.common.domain.CartItem

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ConfirmFlowTest {

    /** Two seats, 3D glasses, no bar: the confirm screen (with the app info the start screen would have loaded). */
    private fun confirm(glasses: Boolean = true): Pipeline = Pipeline().seatsThenContinue(2).apply {
        // toBlocking().first() waits for the reply, so the app info is set before the flow moves
        // on.
        component.appInfoManager().setAppInfo(component.retrofit().create(CityService::class.java)
            .getAppInfo(true, true, true).toBlocking().first())
        if (glasses) clickIn("3D-очки", R.id.store_content_item_action)
        proceed()
        proceed()
    }

    /** Taps the whole row of a payment method. */
    private fun Pipeline.choose(method: String) {
        Pipeline.all<TextView>(screen.requireView()).first { it.text == method }.let { title ->
            generateSequence(title as View) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        }
        AppRun.settle()
    }

    private fun Pipeline.dialog(tag: String) =
        (screen.childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView

    @Test
    fun confirmShowsWhatTheBackendPredictedForTheCart() {
        val run = confirm()
        assertTrue(run.screen is ConfirmFragment)
        assertTrue(AppRun.backend.log.any { it.startsWith("POST /v2/sale/predict") })
        val tickets = run.component.cartManager().findItems { it is CartItem.TicketItem }.sumOf { it.first.price }
        // The expected total is the ticket sum plus 5000, formatted with the app's own formatMoney
        // so the check matches the screen's formatting.
        assertTrue(run.texts.toString(), run.texts.contains(AppUtils.formatMoney(tickets + 5000)))
        assertTrue(run.texts.contains("3D-очки"))
    }

    @Test
    fun paymentMethodsAreTheBackendsAndChoosingOneUpdatesThePayButton() {
        val run = confirm()
        // Google Pay stays hidden: the stand-in client is never ready.
        assertEquals(listOf("Банковская карта", "СБП", "Пушкинская карта"),
            run.texts.filter { it in listOf("Банковская карта", "СБП", "Google Pay", "Пушкинская карта") })
        // Before any tap the pay button names this method. Choosing the card must replace that
        // text.
        assertTrue(run.texts.contains("Оплатить через СБП"))
        run.choose("Банковская карта")
        assertTrue(run.texts.toString(), !run.texts.contains("Оплатить через СБП"))
    }

    @Test
    fun payAsksTheEmailThenOpensThePaymentPageOfTheNewSale() {
        val run = confirm()
        run.proceed()
        val window = run.dialog("emailDialogTag")
        Pipeline.all<EditText>(window).first().setText("me@example.com")
        run.click(R.id.confirm_email_dialog_continue, root = window)
        assertTrue(run.screen is PaymentFragment)
        // The sale the backend recorded last must carry the email typed in the dialog.
        assertEquals("me@example.com", AppRun.backend.array("sales").last().get("email").asString)
    }

    @Test
    fun pushkinCardForTicketsOnlyAsksTheCardHolderThenOpensThePaymentPage() {
        val methods = AppRun.backend.data.getAsJsonObject("store_settings").getAsJsonArray("payment_methods")
        val pushkin = methods.map { it.asJsonObject }.first { it.get("method").asString == "pro_culture" }
        // The method's entry is switched to pro_culture_not_movie and no glasses are added, so the
        // cart holds tickets alone; finally restores the entry.
        pushkin.addProperty("method", "pro_culture_not_movie")
        try {
            val run = confirm(glasses = false)
            run.choose("Пушкинская карта")
            run.proceed()
            val window = run.dialog("emailDialogTag")
            mapOf(R.id.confirm_pushkin_card_holder_name_input to "Анна", R.id.confirm_pushkin_card_holder_second_name_input to "Иванова",
                R.id.confirm_pushkin_card_holder_phone_number_input to "79001234567",
                R.id.confirm_pushkin_card_holder_email_input to "anna@example.com")
                .forEach { (id, text) -> window.findViewById<EditText>(id)!!.setText(text) }
            // The dialog under the email tag holds the four card holder fields here, all filled
            // before continue.
            run.click(R.id.confirm_pushkin_card_holder_dialog_continue, root = window)
            assertTrue(run.screen is PaymentFragment)
            assertEquals("anna@example.com", AppRun.backend.array("sales").last().get("email").asString)
        } finally {
            pushkin.addProperty("method", "pro_culture")
        }
    }

    @Test
    fun bonusCardAsksItsPinAWrongPinReopensItAndTheChosenAmountIsPredicted() {
        val run = confirm()
        // A number stored by an earlier order gives way to the one typed now.
        (run.screen as ConfirmFragment).confirmPresenter.cardInfoManager.setCardNumber("1-00001").toBlocking().first()
        Pipeline.all<EditText>(run.screen.requireView().findViewById(R.id.card_number_value)!!).first().setText("1-45671")
        run.click(R.id.confirm_content_use_card)
        // Types a code into the current pin dialog and taps continue. It returns that dialog, so
        // the caller can tell whether a new one opened.
        fun pin(code: String): DialogFragment {
            val dialog = run.screen.childFragmentManager.findFragmentByTag("pinCodeDialogTag") as DialogFragment
            val window = dialog.dialog!!.window!!.decorView
            Pipeline.all<EditText>(window).first().setText(code)
            run.click(R.id.enter_card_pin_code_dialog_continue, root = window)
            return dialog
        }
        val first = pin("0000")
        // The first pin is refused and the dialog opens again as a new fragment, so the second
        // call finds a different instance. After it the card number shows on the screen.
        assertTrue(pin("1234") !== first)
        assertTrue(run.texts.toString(), run.texts.any { it.contains("1-45671") })
        // 30 of the card's bonuses asked for, then spent: the backend's prediction for that amount is shown.
        run.click(R.id.confirm_bonus_card_change)
        val amount = run.dialog("changeBonusCountDialogTag")
        Pipeline.all<EditText>(amount).first().setText("30")
        run.click(R.id.confirm_card_change_bonus_count_dialog_continue, root = amount)
        run.click(R.id.confirm_bonus_action_switch)
        val tickets = run.component.cartManager().findItems { it is CartItem.TicketItem }.sumOf { it.first.price }
        // With 30 bonuses spent, the expected total is the ticket sum plus 5000, minus 3000.
        assertTrue(run.texts.toString(), run.texts.contains(AppUtils.formatMoney(tickets + 5000 - 3000)))
    }

    @Test
    fun aFailedPredictionShowsTheErrorAndItsActionRetries() {
        val seances = AppRun.backend.data.getAsJsonArray("seances")
        val run = Pipeline().seatsThenContinue(1).apply { proceed() }
        // The log size before the failure, so only prediction requests from here on are counted.
        val asked = AppRun.backend.log.size
        val seance = seances.first { it.asJsonObject.get("id").asString == "5001" }
        // Without seance 5001 in the backend the next prediction fails. finally puts it back
        // before the retry, so the retry can succeed.
        seances.remove(seance)
        try { run.proceed() } finally { seances.add(seance) }
        // Texts are captured before the retry, while the error is on screen.
        val shown = run.texts
        run.click(R.id.error_action)
        assertTrue(shown.toString(), shown.contains("Обновить"))
        // Two predictions from this point: the failed one and the retry.
        assertEquals(2, AppRun.backend.log.drop(asked).count { it.startsWith("POST /v2/sale/predict") })
        assertTrue(run.texts.toString(), run.texts.contains("Оплатить через СБП"))
    }

    @Test
    fun aSeatsLimitErrorOnConfirmReturnsToTheScheme() {
        val hall = AppRun.backend.array("seances").first { it.get("id").asString == "5001" }.getAsJsonObject("hall")
        val run = Pipeline().seatsThenContinue(2).apply { proceed() }
        // A limit of 1 below the two chosen seats makes the confirm step fail. Setting the limit
        // back to JSON null restores the hall afterwards.
        hall.addProperty("seats_limit", 1)
        try { run.proceed() } finally { hall.add("seats_limit", JsonNull.INSTANCE) }
        val shown = run.texts
        run.click(R.id.error_action)
        assertTrue(shown.toString(), shown.contains("Вернуться"))
        assertTrue(run.screen.toString(), run.screen is SchemeFragment)
    }
}
