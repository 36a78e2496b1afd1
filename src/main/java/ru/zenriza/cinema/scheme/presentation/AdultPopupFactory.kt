/*
 * Builds the popup-area item for the adult-content notice, with a logo, a localized message and a
 * dismiss action. The item is keyed "adult", which AdultPopupDismisser later removes from the
 * area.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.common.widget.SimplePopupView
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.payment.PaymentResources.DrawableIds
import ru.zenriza.cinema.payment.PaymentResources.PaymentStrings

internal class AdultPopupFactory(private val fragment: SchemeFragment) : () -> PopupAreaView.Item {
    override fun invoke(): PopupAreaView.Item {
        // The key must equal the string AdultPopupDismisser passes to dismissArea, because the two
        // look up the same entry.
        return PopupAreaView.Item(
            "adult",
            POPUP_ADULT_DURATION,
            SimplePopupView(
                fragment.context!!,
                DrawableIds.scheme_age_18_logo,
                fragment.getStringRes(PaymentStrings.scheme_adult_popup),
                AdultPopupDismisser(fragment)
            )
        )
    }

    companion object {
        private const val POPUP_ADULT_DURATION = 10000L
    }
}
