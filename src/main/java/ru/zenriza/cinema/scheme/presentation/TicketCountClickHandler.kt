/*
 * Toggles the visibility of the ticket list each time the ticket count is tapped.
 */
package ru.zenriza.cinema.scheme.presentation

import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.util.isVisible
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.payment.PaymentResources

internal class TicketCountClickHandler(private val fragment: SchemeFragment) : () -> Unit {

    override fun invoke() {
        with(
            fragment.requireView()
                .findViewById<RecyclerView>(PaymentResources.ViewIds.scheme_ticket_list)
        ) {
            // The list is looked up twice, but the same view is found both times, so a visible
            // list is hidden and a hidden one is shown.
            setVisibleOrGone(
                !fragment.requireView()
                    .findViewById<RecyclerView>(PaymentResources.ViewIds.scheme_ticket_list)
                    .isVisible()
            )
        }
    }
}
