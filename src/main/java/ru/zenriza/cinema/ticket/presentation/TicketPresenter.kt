/*
 * Loads the account's orders and turns each SaleResponse into a TicketContentViewModel. That model
 * carries the card fields, the order sheet's ids and a full DetailedViewModel. The
 * ContentPresenter base drives loading through createSource. updateContent replaces the held list
 * and pushes it to the view. The lateinit fields are filled by DaggerTicketComponent.injectTo.
 */
package ru.zenriza.cinema.ticket.presentation

import moxy.InjectViewState
import org.threeten.bp.ZonedDateTime
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.order.adapter.model.TicketStatus
import ru.zenriza.cinema.shared.model.entity.Ticket
import ru.zenriza.cinema.ticket.detailed.presentation.DetailedPresenterModel
import ru.zenriza.cinema.ticket.detailed.presentation.DetailedViewModel
import ru.zenriza.cinema.ticket.detailed.presentation.SaleModel
import ru.zenriza.cinema.ticket.model.TicketService
import ru.zenriza.cinema.ticket.model.entity.SaleResponse
import rx.Observable

/**
 * The account's orders as ticket cards; an empty list ends as the empty state.
 */
@InjectViewState
class TicketPresenter : ContentPresenter<List<TicketContentViewModel>, TicketContentView>() {

    lateinit var ticketService: TicketService

    lateinit var presenterModel: TicketCity

    /**
     * Set by DaggerTicketComponent from the module's entity model.
     */
    var analyticsScreenInfo: AnalyticsScreenInfo? = null

    override lateinit var analytics: AnalyticsEvents

    override lateinit var errorHandler: ErrorHandler

    var view: TicketContentView? = null

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.MY_ORDERS

    /**
     * The filter drops an empty list, so an account with no orders gets no emission. A mapping
     * failure in any one sale fails the whole load.
     */
    override fun createSource(): Observable<List<TicketContentViewModel>> = ticketService.getSales()
        .map { sales -> sales.map { it.toViewModel() } }
        .filter { it.isNotEmpty() }

    /**
     * Silent reload, after a pushed update or an order action.
     */
    fun refresh() = reloadContent()

    fun retry() = loadContent()

    fun updateContent(content: List<TicketContentViewModel>) {
        // The list is stored before it is shown, so the held content matches what the view
        // displays.
        this.content = content
        viewState.showContent(content)
    }

    private fun SaleResponse.toViewModel(): TicketContentViewModel {
        // Parsed as an ISO date-time with offset. Null stays null, and a malformed string throws.
        val dateTime = seanceDateTime?.let { ZonedDateTime.parse(it) }
        // The main part's price is the sum of its goods lines: lines of 15000 and 20000 give
        // 35000. Tickets are priced separately in ticketPrice.
        val main = SaleModel(true, id, goods.sumOf { it.price }, emptyList(), emptyList(), goods.toSeatGroups())
        // Extra sales keep the price the server sent.
        val extras = extraSales.map { SaleModel(false, it.id, it.price, emptyList(), emptyList(), it.goods.toSeatGroups()) }
        // tickets puts the main part first, then the extras in response order. status takes the
        // first TicketStatus whose code equals the response's status and throws if there is none.
        // Two tickets at 35000 give a ticketPrice of 70000. When extra sale ids repeat in
        // refundIds, the last one wins.
        return TicketContentViewModel(
            release?.ageRating,
            dateTime,
            release?.title,
            DetailedPresenterModel(extraSales.associate { it.id to (it.id to it.token) }, id to token),
            DetailedViewModel(
                movieTitle = release?.title,
                posterUrl = release?.poster,
                cinema = DetailedViewModel.Cinema(cinema.id, cinema.title, cinema.address, cinema.phone),
                hallName = hall,
                orderNumber = number,
                seanceDateTime = dateTime,
                status = TicketStatus.values().first { it.code == status },
                tickets = listOf(main) + extras,
                ticketPrice = tickets.sumOf { it.price },
                isSubsale = isSubsaleAvailable,
                saleId = id,
                saleToken = token,
                fromCheckout = hallSale,
                isRateAvailable = isRateAvailable,
                ticketInfos = tickets.map { Ticket.TicketInfo(it.row, it.place, it.ticketTypeId, it.price) },
                ticketTypes = ticketTypes.map { DetailedViewModel.TicketType(it.id, it.title) },
                seats = tickets.map { SaleModel.Place(it.row, it.place) },
                calendarExtra = duration,
                qrModel = TicketQrViewModel(qrCode, number)
            )
        )
    }

    /**
     * Goods have no seats, so each line becomes a group with an empty seat list, its count and its
     * line price.
     */
    private fun List<SaleResponse.Goods>.toSeatGroups() = map { SaleModel.SeatGroup(it.title, emptyList(), it.count, it.price) }
}
