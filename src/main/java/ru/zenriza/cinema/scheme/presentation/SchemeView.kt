package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.g.strategy.BaseView2
import ru.zenriza.cinema.payment.model.entity.Seat

/** The seat scheme screen; the strategies of its commands are set in [SchemeViewState]. */
interface SchemeView : BaseView2<SchemeContent> {

    fun seatChecked(seat: SeatViewModel)

    fun seatUnchecked(seat: SeatViewModel)

    fun updateTicketList(tickets: List<SeatViewModel>)

    fun seatsLimitReached(seatViewModel: SeatViewModel, limit: Int?)

    fun groupSeatChecked(seat: SeatViewModel)

    fun cartCompletionStateUpdated(completed: Boolean, itemCount: Int, valid: Boolean)

    fun priceUpdated(price: Long, previousPrice: Long?, currentPrice: Long?)

    /** The chosen seats go on to the goods, the bar or the confirmation, as the store has goods. */
    fun continueConfirmed(seats: List<Seat>, hasGoods: Boolean, hasBarOrCombos: Boolean)

    fun showPopups(popups: StaticPopupsViewModel)
}
