package ru.zenriza.cinema.confirm

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object AppResources {
    object ConfirmStrings {
        const val order_products = R.string.order_products
        const val order_subsale_cart = R.string.order_subsale_cart
        const val order_tickets = R.string.order_tickets
    }
}
