/*
 * Maps any view type to the banner item layout, ignoring the argument.
 */
package ru.zenriza.cinema.store.bar.presentation

import ru.zenriza.cinema.payment.PaymentResources

internal object BannerLayoutProvider: (Int) -> Int {
    override fun invoke(it: Int): Int {
        return PaymentResources.LayoutIds.bar_banners_item
    }
}
