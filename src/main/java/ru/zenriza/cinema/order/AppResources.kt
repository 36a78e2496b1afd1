package ru.zenriza.cinema.order

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object AppResources {
    object string {
        const val order_ticket_template = R.string.order_ticket_template
    }
}
