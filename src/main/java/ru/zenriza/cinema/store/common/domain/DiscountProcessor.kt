package ru.zenriza.cinema.store.common.domain

import kotlin.math.max

/**
 * Applies the seance discount (set from the scheme) to ticket prices and sums the cart.
 * Operators: "-" lowers, "+" raises, "=" sets the price; "absolute" values are money, "relative" percents.
 * A corrected ticket never costs less than [DiscountResult.minValue].
 */
class DiscountProcessor {

    var discount: DiscountResult? = null

    data class DiscountDetail(val valueType: String, val value: Int, val operator: String)

    data class DiscountResult(val discount: DiscountDetail, val minValue: Long)

    /** [amount] is the cart total; [detail] is present when the discount changed it. */
    data class Result(val amount: Long, val detail: Detail?)

    /** [amount] is the total before the discount, [discountedAmount] after it. */
    data class Detail(val amount: Long, val discountedAmount: Long)

    fun process(items: List<Pair<CartItem, Int>>): Result {
        val full = items.sumOf { (item, count) -> item.price * count }
        val discounted = items.sumOf { (item, count) ->
            (if (item is CartItem.TicketItem) correct(item.price) else item.price) * count
        }
        return Result(discounted, if (discounted != full) Detail(full, discounted) else null)
    }

    private fun correct(price: Long): Long {
        val (detail, minValue) = discount ?: return price
        val delta = if (detail.valueType == "relative") price * detail.value / 100 else detail.value.toLong()
        val corrected = when (detail.operator) {
            "-" -> price - delta
            "+" -> price + delta
            "=" -> delta
            else -> price
        }
        return max(corrected, minValue)
    }
}
