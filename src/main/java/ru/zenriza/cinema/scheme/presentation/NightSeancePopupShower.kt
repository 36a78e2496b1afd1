/*
 * Dismisses the "night_seance" entry of the fragment's popup area when invoked. The date formatter
 * it holds is not read here.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.payment.PaymentResources.ViewIds

internal class NightSeancePopupShower(
    private val fragment: SchemeFragment,
    private val dateFormatter: SeanceDateFormatter
) : () -> Unit {

    override operator fun invoke() {
        fragment.requireView().findViewById<PopupAreaView>(ViewIds.scheme_popup_area).dismissArea("night_seance")
    }
}
