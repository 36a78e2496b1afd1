package ru.zenriza.cinema.order.adapter.model

/** Status of an order; [code] is the server's value. */
enum class TicketStatus(val code: String) {
    PROCESSING("processing"),
    APPROVED("approved"),
    SEANCE_PASSED("seance_passed"),
    REFUND_ISSUED("refund_issued")
}
