/*
 * Builds the popup-area item for the Pushkin card notice, with its logo, a localized message and a
 * PushkinCardPopupDismisser. It shares the glasses popup's shorter duration constant value.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.common.widget.SimplePopupView
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.payment.PaymentResources.DrawableIds
import ru.zenriza.cinema.payment.PaymentResources.PaymentStrings

internal class PushkinCardPopupFactory(private val fragment: SchemeFragment) : () -> PopupAreaView.Item {
    override fun invoke(): PopupAreaView.Item {
        // The key must equal the string PushkinCardPopupDismisser passes to dismissArea.
        return PopupAreaView.Item(
            "pushkin_card",
            POPUP_PUSHKIN_CARD_DURATION,
            SimplePopupView(
                fragment.context!!,
                DrawableIds.pushkin_popup_logo,
                fragment.getStringRes(PaymentStrings.scheme_pushkin_card_popup),
                PushkinCardPopupDismisser(fragment)
            )
        )
    }

    companion object {
        private const val POPUP_PUSHKIN_CARD_DURATION = 5000L
    }
}
