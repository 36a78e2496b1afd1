/*
 * Robolectric tests of the goods and bar steps that follow the seat scheme, driven through
 * Pipeline. Seats are picked, continue is pressed, and items are added or removed by clicking
 * buttons inside the row that shows their title. The cart is read from the pipeline's CartManager
 * with tickets left out, and combo assemblies are read from its ComboSetManager.
 */
package ru.zenriza.cinema.store

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.robolectric.shadows.ShadowDialog
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.kinojamkirov.R
import ru.zenriza.cinema.store.bar.presentation.BarFragment
import ru.zenriza.cinema.store.common.domain.CartItem
import ru.zenriza.cinema.store.goods.presentation.GoodsFragment

// A tall screen, so that the lists lay out all their rows.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class StoreFlowTest {

    /**
     * Lists the non-ticket cart entries as item id to count pairs, in cart order.
     */
    private fun Pipeline.cart() = component.cartManager().findItems { it !is CartItem.TicketItem }.map { it.first.id to it.second }

    @Test
    fun goodsAfterTheSchemeChangeTheCartThenGoOnToTheBar() {
        val run = Pipeline().seatsThenContinue()
        assertTrue(run.screen is GoodsFragment)
        assertTrue(run.texts.containsAll(listOf("3D-очки", "Плед")))
        // The row's action button adds one Плед and the plus button a second (g2 × 2); the minus
        // button then takes it back to 1.
        run.clickIn("Плед", R.id.store_content_item_action)
        run.clickIn("Плед", R.id.common_counter_plus)
        assertEquals(listOf("g2" to 2), run.cart())
        run.clickIn("Плед", R.id.common_counter_minus)
        assertEquals(listOf("g2" to 1), run.cart())
        run.proceed()
        assertTrue(run.screen is BarFragment)
    }

    @Test
    fun barShowsChipsAndItemsAndItsComboSetDialogAddsAnAssemblyWhoseLastUnitAsksBeforeRemoval() {
        val run = Pipeline().seatsThenContinue().proceed()
        assertTrue(run.screen is BarFragment)
        val chips = AppRun.texts(run.screen.requireView().findViewById<android.view.View>(R.id.bar_content_categories)!!)
        // The first and last chips are dropped, so only the category chips between them are
        // compared.
        assertEquals(listOf("Попкорн", "Напитки"), chips.drop(1).dropLast(1))
        run.clickIn("Кола", R.id.store_content_item_action)
        run.clickIn("Кола", R.id.common_counter_plus)
        assertEquals(listOf("b2" to 2), run.cart())
        run.clickIn("Комбо на двоих", R.id.store_content_item_action)
        val dialog = run.screen.childFragmentManager.findFragmentByTag("comboSetDialog") as DialogFragment
        val window = dialog.dialog!!.window!!.decorView
        // Modifiers are picked inside the dialog's own window, not in the screen's view.
        run.clickIn("Карамельный", R.id.common_counter_plus, window)
        run.clickIn("Сок", R.id.common_counter_plus, window)
        run.click(R.id.comboset_add, root = window)
        val assembly = run.component.comboSetManager().assemblies("t1").single()
        assertEquals(listOf("b2" to 2, assembly.id to 1), run.cart())
        // The combo's 45000 plus the two chosen modifiers, 5000 and 3000, gives 53000.
        assertEquals(45000L + 5000 + 3000, assembly.totalPrice)
        run.click(R.id.common_counter_minus, root = run.screen.requireView().findViewById<android.view.View>(R.id.bar_comboset_assembly_counter)!!)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // Pressing minus on the assembly's last unit only asks for confirmation; the cart stays
        // unchanged until the dialog is confirmed.
        assertEquals(listOf("b2" to 2, assembly.id to 1), run.cart())
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.settle()
        assertEquals(listOf("b2" to 2), run.cart())
    }
}
