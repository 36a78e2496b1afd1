/*
 * Collects the row types of the order tables as one sealed hierarchy, so an exhaustive when over
 * OrderItem must cover each row. Ticket, Goods, Bar and ComboSet sit inside it only by nesting,
 * since they extend the top-level CartItem, and CartItemFactory turns each of them into an
 * OrderItem.CartItem row.
 */
package ru.zenriza.cinema.order.adapter.model

import org.threeten.bp.temporal.TemporalAccessor

/**
 * One row of an order table (OrderAdapter). The nested Ticket, Goods, Bar and ComboSet are not rows:
 * they are the order's contents ([CartItem]) that rows are built from.
 */
sealed class OrderItem {
    data class ReleaseInfo(
        val movieTitle: String?,
        val cinemaName: String?,
        val ageRating: String?,
        val seanceDateTime: TemporalAccessor?,
        val hallName: String?,
        val posterUrl: String?
    ) : OrderItem()

    data class SeanceInfo(val date: TemporalAccessor?, val seats: Map<String, List<String>>) : OrderItem()

    data class Header(val title: String) : OrderItem()

    /**
     * isFirst, isLast and isSingle give the row's place among its neighbours; CartItemFactory
     * fills isSingle from its isSeparate argument, and tickets get quantity 0.
     */
    data class CartItem(
        val name: String,
        val info: String?,
        val quantity: Int,
        val price: Long,
        val isFirst: Boolean,
        val isLast: Boolean,
        val isSingle: Boolean
    ) : OrderItem()

    data class Summary(
        val productCount: Int,
        val price: Long,
        val finalPrice: Long,
        val bonusCount: Long,
        val discount: Long,
        val cardDiscount: Long
    ) : OrderItem()

    data class BonusCardItem(val canExit: Boolean, val useBonuses: Boolean, val forceUse: Boolean, val card: BonusCard) :
        OrderItem()

    /**
     * Rows without data are objects: one shared instance each.
     */
    object EnterBonusCard : OrderItem()

    object EnterBonusCardError : OrderItem()

    object LoginAccount : OrderItem()

    object SupportInfo : OrderItem()

    data class OrderInfo(val orderNumber: String, val status: TicketStatus) : OrderItem()

    data class OrderStatus(val status: TicketStatus) : OrderItem()

    data class CinemaInfo(val name: String, val address: String?, val phone: String?) : OrderItem()

    data class CartTotal(val price: Long) : OrderItem()

    /**
     * Not a data class: a lambda has no useful equality, so two actions are equal only when they
     * are the same instance.
     */
    class OrderAction(val title: String, val kind: ActionKind, val onClick: () -> Unit) : OrderItem() {
        enum class ActionKind { Main, Additional, Link }
    }

    data class PaymentMethod(
        val title: String,
        val imageRes: Int,
        val key: String,
        val isSelected: Boolean,
        val isAvailable: Boolean,
        val isFirst: Boolean,
        val isLast: Boolean,
        val isSingle: Boolean
    ) : OrderItem()

    /**
     * Names the top-level CartItem in full because the nested OrderItem.CartItem would shadow it
     * inside this class.
     */
    data class Ticket(val row: String, val seat: String, val ticketTypeTitle: String, override val price: Long) :
        ru.zenriza.cinema.order.adapter.model.CartItem()

    data class Goods(val title: String, val count: Int, override val price: Long) :
        ru.zenriza.cinema.order.adapter.model.CartItem()

    data class Bar(val title: String, val count: Int, override val price: Long) :
        ru.zenriza.cinema.order.adapter.model.CartItem()

    /**
     * modifiers maps each group name to a list of names; CartItemFactory prints one line per
     * group.
     */
    data class ComboSet(val title: String, val modifiers: Map<String, List<String>>, val count: Int, override val price: Long) :
        ru.zenriza.cinema.order.adapter.model.CartItem()
}
