/*
 * Loads the seating scheme for one seance, turns it into view content, and keeps the user's seat
 * picks in step with the shared cart. createSource fetches the scheme, refills the store catalog
 * and discount processor, merges grouped seats, and stores the popup flags in schemeState.
 * selectSeat and deselectSeat add and remove ticket items in cartManager and mirror them in
 * selectedSeats, then push the new price summary and cart totals to the view. seatsLimit and
 * schemeState stay null until the first scheme load, so selection limits and popups depend on
 * createSource having run.
 */
package ru.zenriza.cinema.scheme.presentation

import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.min
import moxy.InjectViewState
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import android.content.res.Resources
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.confirm.model.PredictService
import ru.zenriza.cinema.confirm.presentation.model.PaymentMethodType
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.BookingParams
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.payment.model.entity.Seat
import ru.zenriza.cinema.payment.PaymentConfig
import ru.zenriza.cinema.payment.pipeline.presentation.ReleaseSeanceState
import ru.zenriza.cinema.payment.pipeline.presentation.SeanceState
import ru.zenriza.cinema.scheme.model.SchemeService
import ru.zenriza.cinema.scheme.model.entity.Discount
import ru.zenriza.cinema.scheme.model.entity.HallPoint
import ru.zenriza.cinema.scheme.model.entity.HallSeat
import ru.zenriza.cinema.scheme.model.entity.Scheme
import ru.zenriza.cinema.scheme.model.entity.isAdult
import ru.zenriza.cinema.scheme.model.entity.isGlasses
import ru.zenriza.cinema.scheme.model.entity.isSubs
import ru.zenriza.cinema.scheme.presentation.seance.NearestSeanceViewModel
import ru.zenriza.cinema.shared.viewmodel.SeanceCinemaInfo
import ru.zenriza.cinema.store.common.domain.CartItem
import ru.zenriza.cinema.store.common.domain.CartManager
import ru.zenriza.cinema.store.common.domain.DiscountProcessor
import ru.zenriza.cinema.store.common.domain.StoreCatalog
import ru.zenriza.cinema.store.common.presentation.TicketDiscountViewModel
import rx.Observable

/**
 * presenterLink supplies the fallback seance id when seanceId is unset. paymentState supplies the
 * start time when the loaded scheme has no seance entry; in that case it must be non-null or the
 * load throws on the non-null assertion.
 */
@InjectViewState
class SchemePresenter(
    val presenterLink: SeanceState,
    private val paymentState: ReleaseSeanceState?
) : ContentPresenter<SchemeContent, SchemeView>(), ErrorHandlingPresenter {

    @Inject
    lateinit var schemeService: SchemeService

    @Inject
    override lateinit var analytics: AnalyticsEvents

    @Inject
    lateinit var goodsStore: StoreCatalog

    @Inject
    lateinit var cartManager: CartManager

    @Inject
    override lateinit var errorHandler: ErrorHandler

    @Inject
    lateinit var discountProcessor: DiscountProcessor

    @Inject
    lateinit var configuration: PaymentConfig

    @Inject
    lateinit var settings: BookingParams

    @Inject
    lateinit var predictService: PredictService

    @Inject
    lateinit var resourceManager: Resources

    /**
     * When set, this id takes precedence over presenterLink's. It is used both for the scheme
     * request and for marking which nearest seance is the current one.
     */
    var seanceId: String? = null

    /**
     * Taken from the hall on each load. A value of zero or less blocks every seat. Null means no
     * hall limit, but selectSeat still caps a selection at five tickets.
     */
    var seatsLimit: Int? = null
        private set
    /**
     * Popup flags from the most recent load; null before the first load, so showSeatState does
     * nothing until then.
     */
    private var schemeState: StaticPopupsViewModel? = null

    /**
     * Keyed by seat id. The linked map keeps insertion order, so the ticket list sent to the view
     * follows the order seats were picked.
     */
    var selectedSeats = linkedMapOf<String, SeatViewModel>()

    var ticketsAvailable = true

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.SCHEME

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analytics.trackScreen(AnalyticsEvents.Screen.SCHEME)
    }

    override fun attachView(view: SchemeView) {
        super.attachView(view)
        // Refreshes the total on every attach, so a re-attached view shows the current cart's
        // price and discount at once.
        updateDiscountSummary()
    }

    override fun createSource(): Observable<SchemeContent> {
        return schemeService.getScheme(seanceId ?: presenterLink.seanceId.id, true, true, true, true)

            .map { scheme ->
                selectedSeats.clear()

                seatsLimit = scheme.seance?.hall?.seatsLimit
                // Example: limit null gives true; limit 4 gives true; limit 0 gives false. False
                // later marks every seat unavailable and socially occupied.
                val hasSeatsLimit = seatsLimit?.let { it > 0 } ?: true
                fun seatToViewModel(seat: HallSeat) = seat.seatToViewModel(scheme, hasSeatsLimit)

                // Loading the scheme also refills the shared store catalog as a side effect; only
                // goods flagged specific are kept.
                goodsStore.apply {
                    this.goods = scheme.goods.filter { it.specific }
                    this.bar = scheme.bar.items
                    this.combos = scheme.bar.comboSets ?: emptyList()
                    this.info = StoreCatalog.StoreInfo()
                    this.barCategories = scheme.bar.categories
                    this.barBanners = scheme.bar.banners
                }
                // With no discount in the scheme the processor's discount becomes null; a missing
                // minValue becomes 0.
                discountProcessor.discount = scheme.discount?.let { discount ->
                    DiscountProcessor.DiscountResult(
                        discount = DiscountProcessor.DiscountDetail(
                            discount.correction.valueType,
                            discount.correction.value,
                            discount.correction.operator
                        ), minValue = discount.minValue?.toLong() ?: 0
                    )

                }
                val discountViewModel = scheme.discount?.toViewModel()
                // Seats of one group are merged into the seat closest to the group's centre
                val seats = scheme.seats.groupBy { it.groupId }
                    .flatMap { (groupId, group) ->
                        if (groupId != null) {
                            // Example group of seats at (0,0), (2,0) and (4,0): the centroid is
                            // (2,0). Sorting by x-distance first, then y-distance, picks (2,0) as
                            // the target. The other two become points at offsets (-2,0) and (2,0)
                            // relative to it. The order is lexicographic, not Euclidean distance.
                            val size = group.size
                            val centroid = group.fold(0.0 to 0.0) { acc, p -> acc.first + p.x to acc.second + p.y }
                                .let { it.first / size to it.second / size }
                            val sorted = group.sortedWith(compareBy(
                                { abs(it.x - centroid.first) },
                                { abs(it.y - centroid.second) }
                            ))
                            // The chosen seat keeps its own position and stands for the whole
                            // group. It loses its groupId, so it is not grouped again.
                            if (size > 1) {
                                val target = sorted.first()
                                listOf(target.copy(
                                    groupId = null,
                                    additionalPlaces = sorted.drop(1)
                                        .map {
                                            HallPoint(
                                                x = it.x - target.x,
                                                y = it.y - target.y,
                                                column = it.place,
                                                id = it.id,
                                                price = it.price
                                            )
                                        })
                                )
                            } else {
                                // A group of one is simply ungrouped.
                                sorted.map { it.copy(groupId = null) }
                            }
                        } else {
                            // Seats with a null groupId pass through unchanged.
                            group
                        }
                    }
                val (release, seanceEntry, cinema) = Triple(scheme.release, scheme.seance, scheme.cinema)
                // Seance info is built only when release, seance and cinema are all present;
                // otherwise the content carries null.
                val schema = if (release != null && seanceEntry != null && cinema != null) {
                    val seanceDateTime = seanceEntry.startDateTime2DateTime()
                    ReleaseSeanceState(
                        release.toViewModel(),
                        SeanceCinemaInfo(
                            cinema.id,
                            seanceDateTime,
                            seanceEntry.price.min,
                            seanceEntry.price.max,
                            seanceEntry.hall?.id ?: "",
                            seanceEntry.hall?.title,
                            cinema.title,
                            seanceEntry.formats.joinToString(),
                            seanceEntry.hall?.isVip,
                            seanceEntry.formats.map { it.id }
                        )
                    )
                } else {
                    null
                }
                // Start time comes from the scheme if possible, otherwise from paymentState. It
                // feeds only the overnight popup check.
                val seance = seanceEntry?.startDateTime2DateTime()
                    ?: paymentState!!.seanceViewModel.startTime
                // For each of the first three flags, a custom popup that covers that topic
                // suppresses the standard popup. Without one, the flag follows the scheme's own
                // 3D, subtitles or adult marker. The custom popup is the first one with custom
                // content whose format is not "hall_custom".
                schemeState = StaticPopupsViewModel(
                    showGlassesPopup = (if (scheme.popups.firstOrNull {
                            it.custom != null
                                    && it.format != "hall_custom"
                        }?.isGlasses() == true) false else scheme.is3d),
                    showSubsPopup = (if (scheme.popups.firstOrNull {
                            it.custom != null
                                    && it.format != "hall_custom"
                        }?.isSubs() == true) false else scheme.withSubtitles),
                    showIsAdultPopup = (if (scheme.popups.firstOrNull {
                            it.custom != null
                                    && it.format != "hall_custom"
                        }?.isAdult() == true) false else scheme.isAdult),
                    showNightPopup = seance.toLocalTime().isOvernight(),
                    availablePlaceCount = seatsLimit,
                    showPushkinCardPopup = release?.allQualifiers?.contains(
                        PaymentMethodType.PRO_CULTURE.key) ?: false
                )

                // This content is then wrapped by SeanceMapper before reaching subscribers.
                SchemeContent(
                    seanceInfo = schema,
                    seats = seats.map { seatToViewModel(it) },
                    nearestSeances = scheme.nearestSeances.map {
                        NearestSeanceViewModel(
                            seanceId = it.id,
                            isCurrentSeance = it.id ==
                                    (seanceId ?: presenterLink.seanceId.id),
                            seanceTime = LocalTime.parse(it.startDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            price = it.price.min / 100,
                            hasDifferentPrices = it.price.min != it.price.max
                        )
                    },
                    priceRange = scheme.priceAreas.sortedBy { it.price }.map { PriceAreaViewModel(it.color, it.price) },

                    discount = discountViewModel,
                    hallId = scheme.seance?.hall?.id,
                    hallTitle = scheme.seance?.hall?.title,
                    seatsLimit = seatsLimit,
                    popups = scheme.popups.firstOrNull {
                        it.custom != null
                                && it.format != "hall_custom"
                    },
                    hallPhoto = scheme.hall?.photo
                )
            }
            .map(::SeanceMapper)

    }

    /**
     * Builds the seat list from cart ticket items, taking the item from the first element of each
     * pair findItems returns.
     */
    fun getCartSeats(): List<Seat> {
        return cartManager.findItems { it is CartItem.TicketItem }
            .map { it.first as CartItem.TicketItem }
            .map { Seat(it.id, it.price, it.ticketTypeId) }
    }

    /**
     * Sums the second element of each ticket pair, so quantities count, not just distinct items.
     */
    private fun getTicketCount(): Int = cartManager.findItems { it is CartItem.TicketItem }
        .map { it.second }
        .sum()

    private fun updateDiscountSummary() {
        // Runs over every cart item, not only tickets, so bar goods affect the total too. The
        // discount part may be null.
        val (total, discount) = discountProcessor.process(cartManager.findItems { true })
        viewState.priceUpdated(total, discount?.amount, discount?.discountedAmount)
    }

    fun showCartTotals() {
        val count = getTicketCount()
        // Sent as the booking flag for the completion state; count > 0 decides whether checkout
        // can proceed.
        val isBooking = configuration.isAllowed()
        viewState.cartCompletionStateUpdated(
            count > 0,
            count,
            isBooking
        )
    }

    /**
     * If the seat is already selected, only that seat is re-added with its current ticket type,
     * with no limit check. Otherwise the seat and its group members are added only if they fit the
     * limit.
     */
    fun selectSeat(seat: SeatViewModel) {
        val seatSelected = selectedSeats.containsKey(seat.id)
        val ticketCount = getTicketCount()
        // Group members other than the seat itself, with the seat appended last.
        val otherSeats = seat.additionalSeats.filter { it.id != seat.id }
        val seats = otherSeats + seat
        val ticketSeats = seats
            .filter { !it.place.isNullOrBlank() }
        val newTicketCount = ticketCount + ticketSeats.size
        // Example: seatsLimit 3 gives a maximum of 3, and the limit passed to the view is null. A
        // limit of 8 or null gives a maximum of 5, and 5 is reported. With 4 tickets in the cart,
        // a two-place group (6 > 5) is rejected.
        val hasSeatsLimit = seatsLimit != null && seatsLimit!! <= 5
        val maxTicketCount = min(seatsLimit ?: Int.MAX_VALUE, 5)
        if (seatSelected) {
            // Price and name come from the selected ticket type; if it is not found, the seat's
            // base price is used and the name is null.
            val seatItem = CartItem.TicketItem(
                id = seat.id,
                price = seat.ticketTypes.find { it.id == seat.selectedTicketTypeId }?.price ?: seat.price,
                ticketTypeId = seat.selectedTicketTypeId,
                ticketTypeName = seat.ticketTypes.find { it.id == seat.selectedTicketTypeId }?.title
            )
            cartManager.add(seatItem)
            selectedSeats.put(seat.id, seat)
            updateDiscountSummary()
            showCartTotals()
        } else {
            if (newTicketCount <= maxTicketCount) {
                ticketSeats.forEach { seatItem ->
                    cartManager.add(
                        CartItem.TicketItem(
                            id = seatItem.id,
                            price = seatItem.ticketTypes.find { it.id == seatItem.selectedTicketTypeId }?.price
                                ?: seatItem.price,
                            ticketTypeId = seatItem.selectedTicketTypeId,
                            ticketTypeName = seatItem.ticketTypes.find { it.id == seatItem.selectedTicketTypeId }?.title
                        )
                    )
                }
                ticketSeats.forEach { selectedSeats.put(it.id, it) }
                viewState.seatChecked(seat)
                // A separate group notice fires only when none of the additional seats shares the
                // parent's id.
                if (seat.additionalSeats.isNotEmpty() && otherSeats.size == seat.additionalSeats.size) {
                    viewState.groupSeatChecked(seat)
                }
                updateDiscountSummary()
                showCartTotals()
            } else {
                // On rejection the view is told to undo its visual check before showing the limit
                // message.
                viewState.seatUnchecked(seat)
                viewState.seatsLimitReached(
                    seatViewModel = seat,
                    limit = if (hasSeatsLimit) null else 5
                )
            }
        }
        // The ticket list is refreshed on every branch, including a rejection.
        viewState.updateTicketList(selectedSeats.values.toList())
    }

    fun deselectSeat(seat: SeatViewModel) {
        // Removal uses the seat's base price, not the ticket type price.
        cartManager.remove(
            CartItem.TicketItem(
                id = seat.id,
                price = seat.price,
                ticketTypeId = seat.selectedTicketTypeId,
                ticketTypeName = seat.ticketTypes.find { it.id == seat.selectedTicketTypeId }?.title
            )
        )
        // Group members are removed with the parent's ticket type id and name.
        seat.additionalSeats.forEach { s ->
            cartManager.remove(
                CartItem.TicketItem(
                    id = s.id,
                    price = s.price,
                    ticketTypeId = seat.selectedTicketTypeId,
                    ticketTypeName = seat.ticketTypes.find { it.id == seat.selectedTicketTypeId }?.title
                )
            )
        }
        (listOf(seat) + seat.additionalSeats)
            .map { it.id }
            .forEach { selectedSeats.remove(it) }
        // After removal the view and totals are refreshed in the same order as in selectSeat.
        viewState.seatUnchecked(seat)
        viewState.updateTicketList(selectedSeats.values.toList())
        updateDiscountSummary()
        showCartTotals()
    }

    fun showSeatState() {
        // Shows the popups computed by the last load, if any.
        schemeState?.run { viewState.showPopups(this) }
    }

    /**
     * Ticket types come from the price area matching priceAreaId, or stay empty if none matches.
     * When the limit blocks seats, every seat comes out unavailable and socially occupied. Group
     * members become child models. Each has absolute coordinates (parent position plus offset), a
     * price of 0 when missing, and an id of the parent id with the index appended when missing.
     * Clearing additionalPlaces keeps the recursion one level deep.
     */
    private fun HallSeat.seatToViewModel(scheme: Scheme, hasSeatsLimit: Boolean): SeatViewModel {
        val ticketTypes = scheme.priceAreas.find { it.id == priceAreaId }
            ?.ticketTypes
            ?: emptyList()
        return SeatViewModel(
            id = id,
            x = x.toFloat(),
            y = y.toFloat(),
            row = row,
            place = place,
            price = price,
            isForHandicapped = isForHandicapped,
            color = color,
            allowedToSaleOnline = allowedToSaleOnline,
            ticketTypes = ticketTypes,
            available = available && hasSeatsLimit,
            isSocialDistanceOccupied = isSocialDistanceOccupied || !hasSeatsLimit,
            additionalSeats = additionalPlaces.mapIndexed { i, it ->
                val self = copy(
                    id = it.id ?: (id + i),
                    price = it.price ?: 0,
                    x = x + it.x,
                    y = y + it.y,
                    additionalPlaces = emptyList()
                )
                // The child takes its place number from the point's column and points back to the
                // parent id.
                self.seatToViewModel(scheme, hasSeatsLimit).copy(
                    isChild = true,
                    place = it.column,
                    parentId = this.id
                )
            }
        )
    }

    private fun Discount.toViewModel(): TicketDiscountViewModel? {
        val (operator, valueType) = (correction.operator to correction.valueType)
        // A "-" operator maps to absolute or percent depending on the value type, and "=" maps to
        // a fixed price whatever the value type. Any other pair yields null, so no discount is
        // shown, though discountProcessor still received it in createSource.
        val discountType: TicketDiscountViewModel.DiscountType? = when {
            operator == "-" && valueType == "absolute" -> TicketDiscountViewModel.DiscountType.AbsoluteDiscount
            operator == "-" && valueType == "relative" -> TicketDiscountViewModel.DiscountType.PercentDiscount
            operator == "=" -> TicketDiscountViewModel.DiscountType.ConstantPrice
            else -> null
        }
        if (discountType != null) {
            return TicketDiscountViewModel(
                discountType = discountType,
                amount = correction.value
            )
        } else {
            return null
        }
    }

    companion object {
        // Seance starts at midnight or between midnight and 6 AM
        private fun LocalTime.isOvernight(): Boolean {
            val min = LocalTime.of(0, 0)
            val max = LocalTime.of(6, 0)
            // The range includes exactly 00:00 and excludes 06:00. For example, 05:59 returns
            // true, while 06:00 and 23:30 return false.
            return (isAfter(min) && isBefore(max)) || this == min
        }
    }
}
