/*
 * Builds the night-seance popup item for the scheme screen. The logo, the seance start date
 * formatted through SeanceDateFormatter, and a click action that reuses the same formatter are
 * placed into a SimplePopupView, which is wrapped as a PopupAreaView item.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.common.widget.SimplePopupView
import ru.zenriza.cinema.payment.PaymentResources

internal class NightSeancePopupProvider(private val fragment: SchemeFragment) : () -> PopupAreaView.Item? {

    override fun invoke(): PopupAreaView.Item? {
        val dateFormatter = SeanceDateFormatter(fragment)
        // Without a view link there is no seance to describe, so null is returned before any view
        // is built.
        val viewLink = fragment.viewLink ?: return null
        // The fragment must be attached here, because a null context throws.
        val context = fragment.context!!
        val resId = PaymentResources.DrawableIds.scheme_night_seance_logo
        val date = dateFormatter(viewLink.seanceViewModel.startTime.toLocalDate())
        val action = NightSeancePopupShower(fragment, dateFormatter)
        val view = SimplePopupView(context, resId, date, action)
        return PopupAreaView.Item("night_seance", 10000L, view)
    }
}
