/*
 * One test builds three widgets inside a bare activity and checks them through their callbacks and
 * the views they inflate. The counter reports each tap with the resulting count and lets a
 * pre-check veto a change. The popup runs its action before its dismiss. The card lets a caller
 * set its continue button's text.
 */
package ru.zenriza.cinema.common.widget

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.zenriza.cinema.kinojamkirov.R

/** The store's goods counter, the popup with an action and the payment summary card, as their screens set them. */
@RunWith(RobolectricTestRunner::class)
class CommonWidgetsTest {

    /**
     * A plain AppCompatActivity supplies an AppCompat-themed context; none of the app's screens is
     * started.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun counterPopupAndSummaryCardShowWhatTheirScreensSet() {
        val counter = GoodsCounterView(activity, Robolectric.buildAttributeSet().build())
        val calls = mutableListOf<String>()
        counter.onPlus = { calls += "+$it" }
        counter.onMinus = { calls += "-$it" }
        val current = counter.requireViewById<TextView>(R.id.common_counter_current)
        val plus = counter.requireViewById<TextView>(R.id.common_counter_plus)
        val minus = counter.requireViewById<TextView>(R.id.common_counter_minus)
        counter.setCount(1)
        plus.performClick()
        minus.performClick()
        minus.performClick()
        minus.performClick() // stays at zero
        // Each callback gets the count after the tap. From 1, plus gives 2, then minus gives 1 and
        // 0, and the extra minus at 0 still reports 0.
        assertEquals(listOf("+2", "-1", "-0", "-0"), calls)
        assertEquals("0", current.text.toString())
        counter.setCount(2)
        counter.onPreMinus = { false } // the screen refuses the change
        minus.performClick()
        assertEquals("2", current.text.toString())
        // A refused minus neither changes the text nor calls onMinus, so the list still has four
        // entries.
        assertEquals(4, calls.size)

        val popupCalls = mutableListOf<String>()
        val popup = PopupButtonView(activity, R.drawable.error_image_empty, "Добавить попкорн?",
            { popupCalls += "dismiss" }, { popupCalls += "action" })
        assertEquals("Добавить попкорн?", popup.requireViewById<TextView>(R.id.common_popup_button_label).text.toString())
        popup.requireViewById<TextView>(R.id.common_popup_button_action).performClick()
        // The action callback runs first, then dismiss.
        assertEquals(listOf("action", "dismiss"), popupCalls)

        val card = PaymentSummaryCardView(activity, Robolectric.buildAttributeSet().build())
        card.updateContinueButton { text, _, _ -> text.text = "Оплатить 600 ₽" }
        assertEquals("Оплатить 600 ₽", card.requireViewById<TextView>(R.id.common_payment_summary_continue_text).text.toString())
    }
}
