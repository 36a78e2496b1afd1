/*
 * Refreshes the bottom payment card for a given ticket count. It updates the remaining-places
 * label when a seat limit exists, pushes the count and a click handler into the ticket count view,
 * and then sets the continue button state through BuyButtonStateUpdater.
 */
package ru.zenriza.cinema.scheme.presentation

import android.widget.TextView
import ru.zenriza.cinema.common.widget.PaymentSummaryCardView
import ru.zenriza.cinema.core.util.getQuantityStringOrZero
import ru.zenriza.cinema.payment.PaymentResources
import ru.zenriza.cinema.widget.TicketCountView

internal class PaymentSummaryUpdater(
        private val fragment: SchemeFragment,
        private val ticketCount: Int,
        private val enabled: Boolean) : () -> Unit {

    override fun invoke() {
        // The label is touched only when the presenter reports a limit; with a limit of 6 and 4
        // tickets, 2 remaining places are passed to the plural lookup, together with the
        // no-free-place string.
        fragment.schemePresenter.seatsLimit?.let { limit ->
            val remainingSeats = limit - ticketCount
            val schemeAvailablePlaceCount = fragment.requireView()
                .findViewById<TextView>(PaymentResources.ViewIds.scheme_available_place_count)

            schemeAvailablePlaceCount.text = fragment.getQuantityStringOrZero(
                PaymentResources.PluralIds.scheme_available_places,
                remainingSeats,
                PaymentResources.PaymentStrings.scheme_no_free_place)
        }

        val paymentCard = fragment.requireView()
            .findViewById<PaymentSummaryCardView>(PaymentResources.ViewIds.scheme_payment_bottom_card)
        // TicketCountUpdater also installs the handler that toggles the ticket list when the count
        // is tapped.
        val updater = TicketCountUpdater(fragment, ticketCount)
        val ticketCountView = paymentCard
            .findViewById<TicketCountView>(PaymentResources.ViewIds.common_payment_ticket_count)
        updater(ticketCountView)

        // The card is looked up again here, so it is the same view as paymentCard above.
        fragment.requireView()
            .findViewById<PaymentSummaryCardView>(PaymentResources.ViewIds.scheme_payment_bottom_card)
            .updateContinueButton(BuyButtonStateUpdater(fragment, enabled))
    }
}
