/*
 * Pushes one SchemeContent snapshot into the fragment's views. It updates the title and toolbar
 * subtitle, reveals the content state, fills the tickets, seats, cart and hall, and optionally
 * shows a popup. It restores or refreshes seat selection once per ticketsAvailable flag, then ends
 * with finishUpdate.
 */
package ru.zenriza.cinema.scheme.presentation

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.payment.PaymentResources.ViewIds
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.styling.StylingResources
import ru.zenriza.cinema.widget.state.StateView

internal class ContentRefresher(
    private val fragment: SchemeFragment,
    private val content: SchemeContent
) : () -> Unit
{
    override fun invoke() {
        // A non-null releaseState replaces the fragment's viewLink before updateTitle, so the
        // title is built from the new state.
        content.releaseState?.let {
            fragment.viewLink = it
            fragment.updateTitle()
        }

        // The subtitle shows the short day-month of the seance start, then the hall name,
        // separated by a comma. view!! throws if the fragment has no view.
        content.releaseState?.seanceViewModel?.let { t ->
            val seanceViewModel = t
            fragment.view!!.findViewByIdSafe<Toolbar>(StylingResources.ViewIds.toolbar).subtitle =
                "${seanceViewModel.startTime.format(DateFormats.dayMonthShort)}, " +
                    seanceViewModel.hallName
        }

        fragment.requireView().findViewById<StateView>(ViewIds.state_container).showContent()

        // Falls back to the previously stored viewLink when this content carries no releaseState.
        fragment.showTickets(
            content.ticketItems,
            content.releaseState ?: fragment.viewLink,
            content.overnight
        )

        fragment.showSeats(content.seatList)

        if (content.popupMessage != null) {
            fragment.showPopupMessage(content.popupMessage, content.popupArg)
        }

        fragment.showCartSeats(content.cartSeats)

        fragment.showHall(content.seatState)

        // ticketsAvailable acts as a one-shot flag. A pending seat is shown if there is one,
        // otherwise the presenter redraws seat state. The flag is then cleared, so later refreshes
        // skip this step until it is set again.
        if (fragment.schemePresenter.ticketsAvailable) {
            content.pendingSeat.let { seat ->
                if (seat != null) {
                    fragment.showPendingSeat(seat)
                } else {
                    fragment.schemePresenter.showSeatState()
                }
            }

            fragment.schemePresenter.ticketsAvailable = false
        }

        // The adapter is reassigned on every refresh.
        fragment.requireView().findViewById<RecyclerView>(R.id.scheme_seances_list).apply {
            adapter = fragment.seancesAdapter
        }

        fragment.finishUpdate()
    }
}
