/*
 * Builds the popup-area item for the 3D glasses notice, with a glasses logo, a localized message
 * and a GlassesPopupDismisser. The item is keyed "glasses" and has a shorter duration constant
 * than the adult, capacity and subs popups.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.common.widget.SimplePopupView
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.payment.PaymentResources.DrawableIds
import ru.zenriza.cinema.payment.PaymentResources.PaymentStrings

internal class GlassesPopupFactory(private val fragment: SchemeFragment) : () -> PopupAreaView.Item {
    override fun invoke(): PopupAreaView.Item {
        // The key must equal the string GlassesPopupDismisser passes to dismissArea.
        return PopupAreaView.Item(
            "glasses",
            POPUP_GLASSES_DURATION,
            SimplePopupView(
                fragment.context!!,
                DrawableIds.common_glasses_logo,
                fragment.getStringRes(PaymentStrings.scheme_3d_glasses_popup),
                GlassesPopupDismisser(fragment)
            )
        )
    }

    companion object {
        private const val POPUP_GLASSES_DURATION = 5000L
    }
}
