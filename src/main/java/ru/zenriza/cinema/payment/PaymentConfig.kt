package ru.zenriza.cinema.payment

/** Whether the chosen tickets may go on to payment; this app sells online, so they may. */
class PaymentConfig {
    fun isAllowed(): Boolean = true
}
