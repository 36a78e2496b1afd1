/*
 * Plain unit tests of the cart rules. CartManager counts items per kind and id, and
 * DiscountProcessor applies a ticket discount to a list of items with their counts.
 * ComboSetManager turns a combo with chosen modifiers into an assembly with an id and a total
 * price. Each test builds its own objects and checks totals that can be traced by hand.
 */
package ru.zenriza.cinema.store.common.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenriza.cinema.scheme.model.entity.ComboSet
import ru.zenriza.cinema.scheme.model.entity.ComboSetModifier
import ru.zenriza.cinema.scheme.model.entity.ComboSetModifierGroup
import ru.zenriza.cinema.store.common.domain.CartItem.BarItem
import ru.zenriza.cinema.store.common.domain.CartItem.GoodsItem
import ru.zenriza.cinema.store.common.domain.CartItem.TicketItem

@RunWith(RobolectricTestRunner::class)
class CartRulesTest {

    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty cart.
     */
    private val cart = CartManager()

    @Test
    fun cartCountsEachItemOnceByKindAndId() {
        cart.add(TicketItem("s1", 30000))
        cart.add(GoodsItem("1", "Плед", 15000))
        cart.add(GoodsItem("1", "Плед", 15000))
        cart.add(BarItem("1", "Кола", 12500))
        // A seat already held is replaced (new ticket type), not counted twice.
        cart.add(TicketItem("s1", 25000, "child", "Детский"))
        // The goods and bar items share id "1" yet stay separate entries, and the ticket keeps one
        // entry despite being added twice.
        assertEquals(listOf("s1" to 1, "1" to 2, "1" to 1), cart.findItems { true }.map { it.first.id to it.second })
        assertEquals(25000, cart.findItems { it is TicketItem }.single().first.price)
        // 1 ticket + 2 goods + 1 bar item gives 4.
        assertEquals(4, cart.totalCount())
        cart.remove(GoodsItem("1", "Плед", 15000))
        cart.remove(BarItem("1", "Кола", 12500))
        // Removing a bar item that is no longer held leaves its count at 0.
        cart.remove(BarItem("1", "Кола", 12500))
        assertEquals(1, cart.countOf(GoodsItem("1", "Плед", 15000)))
        assertEquals(0, cart.countOf(BarItem("1", "Кола", 12500)))
        cart.clearCart()
        assertEquals(0, cart.totalCount())
    }

    @Test
    fun discountCorrectsTicketsOnlyDownToItsFloor() {
        val processor = DiscountProcessor()
        // With no discount set, the total is 30000 + 10000 + 2 × 5000 = 50000.
        val items = listOf(TicketItem("s1", 30000) to 1, TicketItem("s2", 10000) to 1, GoodsItem("g", "Очки", 5000) to 2)
        assertEquals(DiscountProcessor.Result(50000, null), processor.process(items))
        processor.discount = DiscountProcessor.DiscountResult(DiscountProcessor.DiscountDetail("relative", 50, "-"), 8000)
        // 30000 - 50% = 15000; 10000 - 50% = 5000 -> floor 8000; goods keep their price.
        assertEquals(DiscountProcessor.Result(33000, DiscountProcessor.Detail(50000, 33000)), processor.process(items))
        processor.discount = DiscountProcessor.DiscountResult(DiscountProcessor.DiscountDetail("absolute", 20000, "="), 0)
        // Tickets at 20000 each plus 10000 of goods give the expected 50000.
        assertEquals(50000, processor.process(items).amount)
        processor.discount = DiscountProcessor.DiscountResult(DiscountProcessor.DiscountDetail("absolute", 1000, "+"), 0)
        // The expected total is 50000 plus 1000 on each of the two tickets.
        assertEquals(52000, processor.process(items).amount)
    }

    @Test
    fun sameModifierChoiceIsOneAssemblyPricedWithItsModifiers() {
        val salted = ComboSetModifier("m1", "Солёный", null, 1, 0)
        val caramel = ComboSetModifier("m2", "Карамельный", null, 1, 5000)
        val group = ComboSetModifierGroup("s1", "Попкорн", 1, 2, listOf(salted, caramel))
        val combo = ComboSet("t1", "Комбо", null, 45000, listOf(group))
        val manager = ComboSetManager()
        // The same modifiers in a different order give the same assembly id.
        val first = manager.assemble(combo, mapOf(group to listOf(caramel, salted)))
        val again = manager.assemble(combo, mapOf(group to listOf(salted, caramel)))
        val other = manager.assemble(combo, mapOf(group to listOf(salted)))
        assertEquals(first.id, again.id)
        assertNotEquals(first.id, other.id)
        // 45000 for the combo plus 5000 for caramel; salted costs 0.
        assertEquals(50000, first.totalPrice)
        manager.saveAssembly("t1", first.id)
        // Saving an id that is already saved adds nothing, so two assemblies remain, in the order
        // they were first saved.
        manager.saveAssembly("t1", again.id)
        manager.saveAssembly("t1", other.id)
        assertEquals(listOf(first.id, other.id), manager.assemblies("t1").map { it.id })
        manager.removeAssembly("t1", first.id)
        assertEquals(listOf(other), manager.assemblies("t1"))
        // A combo with nothing saved yields an empty list.
        assertNull(manager.assemblies("t2").firstOrNull())
    }
}
