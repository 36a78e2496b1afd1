/*
 * Builds the popup-area item that warns about hall capacity. Its message embeds a plural phrase
 * for the number of free places, read from StaticPopupsViewModel at the moment of invocation, so
 * the text reflects the count at that time.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.common.widget.SimplePopupView
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getQuantityStringOrZero
import ru.zenriza.cinema.payment.PaymentResources.DrawableIds
import ru.zenriza.cinema.payment.PaymentResources.PaymentPlurals
import ru.zenriza.cinema.payment.PaymentResources.PaymentStrings

internal class CapacityPopupFactory(
    private val staticPopups: StaticPopupsViewModel,
    private val fragment: SchemeFragment
) : () -> PopupAreaView.Item
{
    override fun invoke(): PopupAreaView.Item {
        // A null availablePlaceCount is passed on as 0. The quantity helper also gets the
        // all-occupied string resource. The resulting phrase fills the placeholder of
        // scheme_max_capacity_popup, so a count of 3 yields the plural form for 3 inside the
        // capacity message.
        return PopupAreaView.Item(
            "capacity",
            POPUP_CAPACITY_DURATION,
            SimplePopupView(
                fragment.context!!,
                DrawableIds.scheme_max_capacity_logo,
                fragment.getFormattedString(
                    PaymentStrings.scheme_max_capacity_popup,
                    fragment.getQuantityStringOrZero(
                        PaymentPlurals.scheme_available_free_places,
                        staticPopups.availablePlaceCount ?: 0,
                        PaymentStrings.scheme_all_place_occupied
                    )
                ),
                CapacityPopupDismisser(fragment)
            )
        )
    }

    companion object {
        private const val POPUP_CAPACITY_DURATION = 10000L
    }
}
