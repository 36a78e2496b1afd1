/*
 * Contract for a screen that receives the list of ticket card models.
 */
package ru.zenriza.cinema.ticket.presentation

import ru.zenriza.cinema.g.strategy.BaseView

interface TicketContentView : BaseView<List<TicketContentViewModel>>
