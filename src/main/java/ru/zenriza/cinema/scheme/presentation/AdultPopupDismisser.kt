/*
 * Dismisses the "adult" entry of the fragment's popup area, which AdultPopupFactory keys by the
 * same string.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.payment.PaymentResources.ViewIds

internal class AdultPopupDismisser(private val fragment: SchemeFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireView().findViewById<PopupAreaView>(ViewIds.scheme_popup_area).dismissArea("adult")
    }
}
