/*
 * Returns the content filter item layout for every view type it is given.
 */
package ru.zenriza.cinema.store.bar.presentation

import ru.zenriza.cinema.payment.PaymentResources

internal object ContentFilterLayoutProvider: Function1<Int, Int> {

    override fun invoke(it: Int): Int {
        return PaymentResources.LayoutIds.bar_content_filter_item
    }

}
