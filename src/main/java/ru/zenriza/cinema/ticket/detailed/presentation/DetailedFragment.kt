/*
 * Shows one order's details in a bottom sheet: it reads a view model and a presenter model from
 * the arguments, turns them into a flat list of OrderItem rows and shows them through an
 * OrderAdapter. The view model's status decides which action rows appear: refund, calendar event,
 * rating and removal. While the fragment is started, a ticket update broadcast for this sale makes
 * the presenter's view state call showOrderStatus, which copies the view model with the new status
 * and rebuilds every row. Confirmed action dialogs and request 1001 activity results (codes 1000
 * or 1002) both end by dismissing the sheet.
 */
package ru.zenriza.cinema.ticket.detailed.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zenriza.cinema.common.ResourceIds.CommonStringIds
import ru.zenriza.cinema.confirm.AppResources.ConfirmStrings
import ru.zenriza.cinema.core.CinemaApplication
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.createCalendarEventIntent
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.order.adapter.OrderAdapter
import ru.zenriza.cinema.order.adapter.model.CartItemFactory
import ru.zenriza.cinema.order.adapter.model.OrderItem
import ru.zenriza.cinema.order.adapter.model.TicketStatus
import ru.zenriza.cinema.shared.model.entity.Ticket
import ru.zenriza.cinema.ticket.TicketNavigator
import ru.zenriza.cinema.ticket.TicketResources
import ru.zenriza.cinema.ticket.action.presentation.TicketActionDialog
import ru.zenriza.cinema.ticket.action.presentation.TicketActionPresenterModel
import ru.zenriza.cinema.ticket.action.presentation.TicketRefundDialog
import ru.zenriza.cinema.ticket.action.presentation.TicketRemoveDialog
import ru.zenriza.cinema.ticket.detailed.di.DaggerDetailedComponent
import ru.zenriza.cinema.ticket.presentation.TicketQrDialogFragment
import ru.zenriza.cinema.widget.BaseBottomSheetFragment

/**
 * Also acts as the listener for the refund and remove dialogs it shows in its child fragment
 * manager.
 */
class DetailedFragment :
    BaseBottomSheetFragment(),
    DetailedView,
    TicketActionDialog.ActionListener,
    AppConfigProvider {

    /**
     * Created by Moxy through provideDetailedPresenter, so presenterModel has to be set before
     * that happens.
     */
    @InjectPresenter
    lateinit var detailedPresenter: DetailedPresenter

    @Inject
    lateinit var configuration: RemoteConfigReader

    @Inject
    lateinit var picasso: Picasso

    /**
     * Set on every onStart from the hosting activity.
     */
    lateinit var router: AppRouter

    /**
     * Replaced by showOrderStatus, and every row is built from its current value.
     */
    lateinit var viewModel: DetailedViewModel

    lateinit var presenterModel: DetailedPresenterModel

    private var screenTitle: String? = null

    @ProvidePresenter
    fun provideDetailedPresenter() = DetailedPresenter(presenterModel)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Models must be ready before super.onCreate, where the presenter is created
        val args = arguments!!
        // Both arguments are required; a missing one throws here through the non-null assertion.
        viewModel = args.getParcelable<DetailedViewModel>("viewModel")!!
        presenterModel = args.getParcelable<DetailedPresenterModel>("presenterModel")!!
        super.onCreate(savedInstanceState)

        // The application must implement HasScreenComponent, or this cast throws.
        val detailedComponent = DaggerDetailedComponent.builder()
            .screenComponent((activity!!.application as HasScreenComponent).getComponent())
            .build()
        // The presenter already exists at this point, so its injected fields are filled only after
        // creation.
        detailedComponent.inject(detailedPresenter)
        detailedComponent.inject(this)
    }

    override fun configureContent(inflater: LayoutInflater, bottomSheetContainer: ViewGroup) {
        // The layout is attached straight into the sheet container, so nothing is returned for the
        // caller to add.
        inflater.inflate(TicketResources.LayoutResources.detailed, bottomSheetContainer, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val items = buildItems()

        view.findViewById<RecyclerView>(TicketResources.IdResources.detailed_table)!!.apply {
            adapter = OrderAdapter(
                items = items,
                picasso = picasso,
                onQrCodeClick = {
                    if (viewModel.status != TicketStatus.REFUND_ISSUED) {
                        // Runs only when the status is not REFUND_ISSUED. viewModel is read at
                        // click time, so a status pushed later through showOrderStatus is
                        // respected.
                        detailedPresenter.analytics.logEventWithParams("открытие qr кода заказа")
                        // With no fragment manager, for example once detached, the click does
                        // nothing.
                        fragmentManager?.let { fragmentManager ->
                            val qrDialog = TicketQrDialogFragment()
                            qrDialog.arguments = Bundle().apply {
                                // The QR dialog gets only the QR part of the view model, under the
                                // same "viewModel" key.
                                putParcelable("viewModel", viewModel.qrModel)
                            }
                            qrDialog.safeShow(fragmentManager, "qr_code")
                        }
                    }
                }
            )
            // No overscroll effect, and the list takes no part in nested scrolling.
            overScrollMode = View.OVER_SCROLL_NEVER
            isNestedScrollingEnabled = false
            // The predicate always returns true, so every row gets offsets. A row of view type 14
            // that is also last gets 16dp top and 8dp bottom; a middle row of another type gets
            // 8dp top and 0 bottom.
            addItemDecoration(
                SpacingItemDecoration({ true }) { positionInfo, rect ->
                    rect.left = dpToPx(16)
                    rect.right = dpToPx(16)
                    rect.top = when (positionInfo.viewType) {
                        3, 13 -> dpToPx(0)
                        14 -> dpToPx(16)
                        else -> dpToPx(8)
                    }
                    rect.bottom = when {
                        positionInfo.isLast -> dpToPx(8)
                        else -> dpToPx(0)
                    }
                }
            )
        }
    }

    /**
     * The sheet's rows from the view model: header, order number with the QR code, status, each
     * sale's cart and total, the actions, the cinema.
     */
    private fun buildItems(): List<OrderItem> {
        // The order of the add calls below is the order of rows on screen.
        val items = mutableListOf<OrderItem>()

        // A missing movie title falls back to a placeholder string resource.
        val title = viewModel.movieTitle
            ?: getStringRes(TicketResources.StringResources.detailed_no_movie)
        val posterUrl = viewModel.posterUrl
        val orderNumber = viewModel.orderNumber
        val seanceDateTime = viewModel.seanceDateTime

        // No age rating is shown on this sheet.
        items.add(OrderItem.ReleaseInfo(
            movieTitle = title,
            cinemaName = viewModel.cinema.title,
            ageRating = null,
            seanceDateTime = seanceDateTime,
            hallName = viewModel.hallName,
            posterUrl = posterUrl,
        ))
        items.add(OrderItem.OrderInfo(orderNumber, viewModel.status))

        items.add(OrderItem.OrderStatus(viewModel.status))

        // Each sale becomes a header, its cart rows, a total header and a total. groupBy keeps the
        // order in which keys first appear, so Ticket rows come before the other rows whenever
        // there are any.
        val checkoutRows = viewModel.tickets.flatMap { t ->
            val ticketItems = buildTicketItems(t)
            val productItems = buildSeatPositions(t)
            val packItems = buildSeatGroups(t)

            // Seat positions are also OrderItem.Ticket rows, so they fall into the same group as
            // the main sale's ticket rows.
            val cartItems = ticketItems + productItems + packItems

            // Only the main sale adds the view model's ticket price. With ticketPrice 500 and
            // t.price 200, the main sale's total is 700 and an extra sale's is 200.
            val addCost = if (t.isMain) viewModel.ticketPrice else 0L
            val total = addCost + t.price

            val checkoutTitleResId = if (t.isMain) {
                ConfirmStrings.order_tickets
            } else {
                ConfirmStrings.order_subsale_cart
            }

            listOf(OrderItem.Header(getStringRes(checkoutTitleResId))) +
                cartItems
                    .groupBy { it is OrderItem.Ticket }
                    .flatMap { (isTicket, checkoutItems) ->
                        val titles = if (!isTicket && t.isMain) {
                            // The main sale's non-ticket group gets its own products header; extra
                            // sales get none.
                            listOf(
                                OrderItem.Header(
                                    getStringRes(
                                        ConfirmStrings.order_products
                                    )
                                ))
                        } else emptyList()
                        // Flags count within one group. A group of three gives isFirst at index 0
                        // and isLast at index 2, with isSeparate false; a group of one gets all
                        // three true.
                        titles + checkoutItems.mapIndexed { index, c ->
                            CartItemFactory.create(
                                c = c,
                                fragment = this,
                                isFirst = index == 0,
                                isLast = index == checkoutItems.count() - 1,
                                isSeparate = checkoutItems.count() == 1,
                            )
                        }
                    } + listOf(
                OrderItem.Header(
                    getStringRes(
                        if (t.isMain) {
                            TicketResources.StringResources.order_total
                        } else {
                            TicketResources.StringResources.order_total_subsale
                        }
                    )
                ),
                OrderItem.CartTotal(total)
            )
        }

        items.addAll(checkoutRows)

        // canRefund and canBackToCart are exact opposites, so the list gets either the refund row
        // or the remove row, never both.
        val canRefund = viewModel.status == TicketStatus.PROCESSING ||
            viewModel.status == TicketStatus.APPROVED
        val canBackToCart = viewModel.status != TicketStatus.PROCESSING &&
            viewModel.status != TicketStatus.APPROVED
        // The extra-sale action needs a refundable status as well as the isSubsale flag.
        val subsale = canRefund && viewModel.isSubsale

        if (subsale) {
            // getTicketRouter can be null, in which case the click does nothing. Request code 1001
            // is the same one onActivityResult checks.
            items.add(
                OrderItem.OrderAction(
                    title = getStringRes(TicketResources.StringResources.detailed_order_subsale),
                    kind = OrderItem.OrderAction.ActionKind.Main,
                    onClick = {
                        getTicketRouter()?.navigateToTicket(
                            fragment = this,
                            cinemaId = viewModel.cinema.id,
                            saleId = viewModel.saleId,
                            saleToken = viewModel.saleToken,
                            hallSale = viewModel.fromCheckout,
                            requestCode = 1001,
                            analyticsScreenInfo = AnalyticsScreenInfo(AnalyticsEvents.Screen.ORDER),
                        )
                    }
                )
            )
        }

        // Even though it is lazy, the resolve check on the next line builds the intent right away,
        // and the click then reuses that same instance.
        val calendarIntent by lazy { buildCalendarIntent() }
        // With no activity able to handle the intent, the calendar row is left out.
        val hasCalendarApp = calendarIntent.resolveActivity(context!!.packageManager) != null
        val canCreateEvent = canRefund && hasCalendarApp

        if (canCreateEvent) {
            items.add(
                OrderItem.OrderAction(
                    title = getStringRes(TicketResources.StringResources.detailed_create_event),
                    kind = OrderItem.OrderAction.ActionKind.Additional,
                    onClick = {
                        detailedPresenter.analytics.trackCalendarAdd()
                        startActivity(calendarIntent)
                    }
                )
            )
        }

        if (canRefund) {
            // Refund ids come from the first non-main sale. With no such sale, or no entry for its
            // id, the extra-sale id and token are passed as null.
            val refundIds = viewModel.tickets.firstOrNull { !it.isMain }
                ?.let { presenterModel.refundIds[it.id] }
            // On click, the remote config value "isOnlineRefundEnable" is parsed with Gson.
            // Anything other than false, including null, opens the refund dialog; false shows an
            // alert instead.
            items.add(
                OrderItem.OrderAction(
                    title = getStringRes(TicketResources.StringResources.detailed_refund),
                    kind = OrderItem.OrderAction.ActionKind.Additional,
                    onClick = {
                        if (configuration.gson.fromJson(configuration.remoteConfig.getString("isOnlineRefundEnable"), Boolean::class.java) != false) {
                            // Both the main sale's and the extra sale's ids go to the dialog, so a
                            // single refund can cover both.
                            TicketActionDialog.newInstance(
                                dialogFragment = TicketRefundDialog(),
                                presenterModel = TicketActionPresenterModel(
                                    saleId = viewModel.saleId,
                                    saleToken = viewModel.saleToken,
                                    subsaleId = refundIds?.first,
                                    subsaleToken = refundIds?.second,
                                )
                            ).safeShow(childFragmentManager, "ticket_refund")
                        } else {
                            // The alert has only an OK button, and it just closes the alert.
                            MaterialAlertDialogBuilder(activity!!)
                                .setMessage(TicketResources.StringResources.ticket_alert_refund_only_in_checkout)
                                .setPositiveButton(android.R.string.ok, null)
                                .show()
                        }
                    }
                )
            )
        }

        // Rating is offered only once the seance has passed and the view model allows it.
        val canRate = viewModel.status == TicketStatus.SEANCE_PASSED
            && viewModel.isRateAvailable

        if (canRate) {
            // The first and second values of saleIdPair go in as saleId and saleToken. A null
            // intent or router means nothing is started.
            items.add(
                OrderItem.OrderAction(
                    title = getStringRes(TicketResources.StringResources.detailed_rate_seance),
                    kind = OrderItem.OrderAction.ActionKind.Link,
                    onClick = {
                        val (orderId, orderNumber) = presenterModel.saleIdPair
                        getTicketRouter()?.let { ticketRouter ->
                            val intent = ticketRouter.createIntent(
                                context = context!!,
                                saleId = orderId,
                                saleToken = orderNumber,
                                fromScreen = AnalyticsEvents.Screen.ORDER
                            )
                            if (intent != null) {
                                // A result with code 1000 or 1002 for this request dismisses the
                                // sheet in onActivityResult.
                                startActivityForResult(intent, 1001)
                            }
                        }
                    }
                )
            )
        }

        // Offered for every status except PROCESSING and APPROVED.
        if (canBackToCart) {
            items.add(
                OrderItem.OrderAction(
                    title = getStringRes(TicketResources.StringResources.detailed_remove_order),
                    kind = OrderItem.OrderAction.ActionKind.Link,
                    onClick = {
                        TicketActionDialog.newInstance(
                            dialogFragment = TicketRemoveDialog(),
                            presenterModel = TicketActionPresenterModel(
                                saleId = viewModel.saleId,
                                saleToken = viewModel.saleToken,
                            )
                        ).safeShow(childFragmentManager, "ticket_remove")
                    }
                )
            )
        }

        // A missing cinema title falls back to a placeholder string.
        items.add(OrderItem.CinemaInfo(
            name = viewModel.cinema.title ?: getStringRes(TicketResources.StringResources.detailed_no_cinema),
            address = viewModel.cinema.address,
            phone = viewModel.cinema.phone,
        ))

        // Support info is always the last row.
        items.add(OrderItem.SupportInfo)
        return items
    }

    /**
     * Seats come first, then extra seats, each as a ticket row with an empty type title.
     */
    private fun buildSeatPositions(t: SaleModel) = (t.seats + t.extraSeats)
        .map { s -> OrderItem.Ticket(row = s.row, seat = s.place, ticketTypeTitle = "", price = s.price) }

    /**
     * Each group is one line: its title, count and total price.
     */
    private fun buildSeatGroups(t: SaleModel) = t.seatGroups.map { sg ->
        OrderItem.Goods(
            title = sg.title,
            count = sg.count,
            price = sg.price,
        )
    }

    /**
     * Ticket rows come only from the main sale; for other sales the list is empty. Rows are sorted
     * by row, then by place.
     */
    private fun buildTicketItems(ticket: SaleModel) = if (ticket.isMain) {
        viewModel.ticketInfos.sortedWith(
            Comparator<Ticket.TicketInfo> { first, second ->
                // Numeric rows are compared as numbers, the rest as text
                val firstRow = first.row.toIntOrNull()
                val secondRow = second.row.toIntOrNull()
                if (firstRow != null && secondRow != null) {
                    // Compared as text, "10" would sort before "9"; compared as numbers, 9 comes
                    // first.
                    firstRow.compareTo(secondRow)
                } else {
                    first.row.compareTo(second.row)
                }
            }.thenBy { it.place.toIntOrNull() ?: it.place }
        )
            .map { ti ->
                val ticketType = viewModel.ticketTypes.firstOrNull { it.id == ti.ticketTypeId }
                OrderItem.Ticket(
                    row = ti.row,
                    seat = ti.place,
                    ticketTypeTitle = ticketType?.title ?: "",
                    price = ti.price
                )
            }
    } else {
        emptyList()
    }

    override fun onStart() {
        super.onStart()
        // This registration is paired with the unregister call in onStop, so updates are received
        // only while the fragment is started.
        // From Android 13 a receiver registered at run time must say whether other apps may reach
        // it; the update comes from this app only.
        if (Build.VERSION.SDK_INT >= 33) {
            activity!!.registerReceiver(ticketUpdateReceiver, IntentFilter("ru.zenriza.cinema.TICKET_UPDATE"),
                Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity!!.registerReceiver(
                ticketUpdateReceiver,
                IntentFilter("ru.zenriza.cinema.TICKET_UPDATE")
            )
        }

        // The activity must implement RouterProvider, or the assertion or cast throws.
        router = (activity as RouterProvider?)!!.getRouter()
    }

    override fun onStop() {
        super.onStop()
        // Unregisters the receiver registered in onStart, so the two calls must stay paired.
        activity!!.unregisterReceiver(ticketUpdateReceiver)
    }

    private fun getTicketRouter(): TicketNavigator? {
        // Safe casts make this null when the application or its component provider has a different
        // type.
        return ((activity?.application as? CinemaApplication)?.componentProvider as? TicketNavigator)
    }

    /**
     * The description is set only when both the cinema title and the hall name are known. Each
     * seat becomes one formatted line, joined with newlines.
     */
    private fun buildCalendarIntent(): Intent {
        val cinemaTitle = viewModel.cinema.title
        val hallName = viewModel.hallName
        return createCalendarEventIntent(
            title = viewModel.movieTitle,
            description = if (cinemaTitle != null && hallName != null) {
                getFormattedString(
                    CommonStringIds.calendar_event_description,
                    cinemaTitle,
                    hallName,
                    viewModel.seats.joinToString("\n") {
                        getFormattedString(CommonStringIds.calendar_event_description_row, it.row, it.place)
                    },
                )
            } else {
                null
            },
            location = viewModel.cinema.address,
            begin = viewModel.seanceDateTime,
            duration = viewModel.calendarExtra,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Either result code closes the sheet; any other request or result code is ignored.
            requestCode == 1001 && resultCode == 1000 -> dismiss()
            requestCode == 1001 && resultCode == 1002 -> dismiss()
        }
    }

    override fun showOrderStatus(status: TicketStatus) {
        // The sheet's rows are rebuilt with the pushed status; this requires the view to be still
        // attached.
        viewModel = viewModel.copy(status = status)
        (view!!.findViewById<RecyclerView>(TicketResources.IdResources.detailed_table).adapter as OrderAdapter).apply {
            // The whole list is replaced, so every row is redrawn.
            items = buildItems()
            notifyDataSetChanged()
        }
    }

    /**
     * The parent fragment must implement Listener, or this cast throws. It is notified before the
     * sheet is dismissed.
     */
    override fun onActionConfirmed() {
        (parentFragment as Listener).onTicketUpdate()
        dismiss()
    }

    override val peekHeight: Int
        get() = 3

    override val isScrollable: Boolean
        get() = true

    override val title: String?
        get() = screenTitle

    /**
     * A saturation of 0 removes all color and leaves a gray image.
     */
    private val grayscaleFilter = ColorMatrixColorFilter(ColorMatrix().apply {
        setSaturation(0f)
    })

    /**
     * Needs both extras. The sale id must equal the first value of the presenter's saleIdPair, and
     * a status code that matches no TicketStatus is ignored.
     */
    private val ticketUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val orderId = intent.getStringExtra("sale_id")
            val orderStatus = intent.getStringExtra("sale_status")

            if (orderId != null && orderStatus != null) {
                detailedPresenter.let { presenter ->
                    if (presenter.presenterModel.saleIdPair.first == orderId) {
                        // The update goes through the presenter's view state rather than calling
                        // the view directly.
                        TicketStatus.values().firstOrNull { it.code == orderStatus }
                            ?.let { presenter.viewState.showOrderStatus(it) }
                    }
                }
            }
        }
    }

    /**
     * Implemented by the parent fragment, which is told when a refund or removal is confirmed.
     */
    interface Listener {
        fun onTicketUpdate()
    }
}
