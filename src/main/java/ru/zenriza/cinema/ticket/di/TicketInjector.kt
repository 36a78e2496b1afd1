/*
 * Declares dependency injection into a TicketQrDialogFragment.
 */
package ru.zenriza.cinema.ticket.di

import ru.zenriza.cinema.ticket.presentation.TicketQrDialogFragment

interface TicketInjector {

    fun inject(target: TicketQrDialogFragment)
}
