/*
 * Builds the popup-area item for the translated-subtitles notice, with a subtitles logo, a
 * localized message and a SubsPopupDismisser. It uses the same duration constant value as the
 * adult popup.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.common.widget.SimplePopupView
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.payment.PaymentResources.DrawableIds
import ru.zenriza.cinema.payment.PaymentResources.PaymentStrings

internal class SubsPopupFactory(private val fragment: SchemeFragment) : () -> PopupAreaView.Item {
    override fun invoke(): PopupAreaView.Item {
        // The key must equal the string SubsPopupDismisser passes to dismissArea.
        return PopupAreaView.Item(
            "subs",
            POPUP_SUBS_DURATION,
            SimplePopupView(
                fragment.context!!,
                DrawableIds.scheme_subs_logo,
                fragment.getStringRes(PaymentStrings.scheme_translated_subs_popup),
                SubsPopupDismisser(fragment)
            )
        )
    }

    companion object {
        private const val POPUP_SUBS_DURATION = 10000L
    }
}
