package ru.zenriza.cinema.order.adapter.model

/**
 * A bonus card on the confirm screen: its balance, the most bonuses the order can take and whether
 * the user may change that amount.
 */
data class BonusCard(
    val cardNumber: String,
    val totalBalance: Long,
    val maxDiscount: Long,
    val needConfirmation: Boolean
)
