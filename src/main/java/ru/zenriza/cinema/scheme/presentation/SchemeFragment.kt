/*
 * Shows the hall scheme of one seance, lets the user check seats and pick ticket types, and then
 * hands the chosen seats on to the goods, bar or confirmation screen. onCreate reads the arguments
 * and injects dependencies; after that the view interface methods fill the screen. showSeats maps
 * the seat colours and waits for a layout pass, and showPriceAreas then builds one SeatView per
 * seat box inside an AbsoluteLayout. Seat toggles go to the presenter through listeners, while
 * seatChecked and seatUnchecked change the look of a seat and its linked seats. Two maps,
 * viewCache and seatLayoutParams, belong to the current view and are cleared when it is destroyed.
 */
package ru.zenriza.cinema.scheme.presentation

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsoluteLayout
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import moxy.MvpAppCompatFragment
import ru.zenriza.cinema.common.widget.PaymentSummaryCardView
import ru.zenriza.cinema.common.widget.SimplePopupView
import ru.zenriza.cinema.confirm.presentation.ConfirmFragment
import ru.zenriza.cinema.core.component.RouterHolder
import ru.zenriza.cinema.core.model.AccountStore
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.AppUtils
import ru.zenriza.cinema.core.util.findViewsByPredicate
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.parseColor
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.core.util.showToast
import ru.zenriza.cinema.core.util.updateData
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.payment.PaymentResources.ViewIds
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.payment.model.entity.Seat
import ru.zenriza.cinema.payment.pipeline.di.PipelineHost
import ru.zenriza.cinema.payment.pipeline.presentation.BarLink
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmBarLink
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmGoodsLink
import ru.zenriza.cinema.payment.pipeline.presentation.GoodsLink
import ru.zenriza.cinema.payment.pipeline.presentation.ReleaseSeanceState
import ru.zenriza.cinema.payment.pipeline.presentation.SeanceDetailsLink
import ru.zenriza.cinema.payment.pipeline.presentation.SeanceGoods
import ru.zenriza.cinema.payment.pipeline.presentation.SeanceState
import ru.zenriza.cinema.payment.presentation.PaymentPageOpener
import ru.zenriza.cinema.scheme.di.SchemeComponentImpl
import ru.zenriza.cinema.scheme.model.entity.Popup
import ru.zenriza.cinema.scheme.presentation.popup.CustomPopupDialog
import ru.zenriza.cinema.scheme.presentation.seance.NearestSeanceViewModel
import ru.zenriza.cinema.scheme.presentation.seance.SeanceAdapter
import ru.zenriza.cinema.scheme.presentation.tickettype.TicketTypeListener
import ru.zenriza.cinema.shared.viewmodel.SeanceId
import ru.zenriza.cinema.store.bar.presentation.BarFragment
import ru.zenriza.cinema.store.bar.presentation.BarSelection
import ru.zenriza.cinema.store.goods.presentation.GoodsFragment
import ru.zenriza.cinema.store.goods.presentation.SeatSelection
import ru.zenriza.cinema.styling.StylingResources
import ru.zenriza.cinema.widget.state.StateView

/**
 * The hall of one seance: seats in their rows and price areas, the chosen tickets and the way on to
 * goods, bar and confirmation. First screen of the payment pipeline.
 */
class SchemeFragment : MvpAppCompatFragment(), SchemeView, ErrorStateRenderer<SchemeContent>, TicketTypeListener {

    /**
     * Used by every seat listener and by the seance switcher, so it has to be set by the end of
     * onCreate, before any view exists.
     */
    lateinit var schemePresenter: SchemePresenter

    /**
     * Required argument; onCreate fails with a NullPointerException if it is missing.
     */
    lateinit var presenterLink: SeanceState

    /**
     * Optional argument; every read of it is null-safe, so the title and cinema data may simply be
     * absent.
     */
    var viewLink: ReleaseSeanceState? = null

    private lateinit var analyticsScreenInfo: AnalyticsScreenInfo

    lateinit var router: AppRouter

    lateinit var analytics: AnalyticsEvents

    lateinit var accountStore: AccountStore

    lateinit var errorHandler: ErrorHandler

    var paymentPageOpener: PaymentPageOpener? = null

    /**
     * Built lazily by SeanceListFactory on first use; it is internal so that the factory's click
     * handler can read and replace its items.
     */
    internal val seancesAdapter: SeanceAdapter by lazy(SeanceListFactory(this))

    private val ticketAdapter by lazy(TicketTypeDialogProvider(this))

    /**
     * Maps a view id to the view found in the current hierarchy; filled by findViewCached and
     * emptied in onDestroyView so views from an old hierarchy are never returned.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Keeps the original layout params of each enlarged (checked) seat view so that
     * restoreSeatLayoutParams can shrink it back.
     */
    private val seatLayoutParams = mutableMapOf<View, AbsoluteLayout.LayoutParams>()

    /**
     * Set by showHall and read only when the price legend is built in showPriceAreas, so the
     * legend shows whatever areas arrived last before that point.
     */
    private var priceAreas: List<PriceAreaViewModel> = emptyList()

    /**
     * Kept only in memory: the group popup can appear once per fragment instance and again after
     * the fragment is recreated.
     */
    private var groupPopupShown = false

    /**
     * Last server popup shown; the same popup arriving again is compared by equality and ignored.
     */
    private var shownPopup: Popup? = null

    /**
     * The order matters: the arguments and injected fields must be ready before super.onCreate,
     * and the presenter is injected only after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requireArguments().let {
            presenterLink = it.getParcelable(ARG_PRESENTER_LINK)!!
            viewLink = it.getParcelable(ARG_VIEW_LINK)
            analyticsScreenInfo = it.getParcelable(ARG_ANALYTICS_SCREEN_INFO)!!
        }
        // The host activity has to implement both RouterProvider and PipelineHost, otherwise these
        // casts throw ClassCastException.
        val component = SchemeComponentImpl.builder()
            .coreDependencies(RouterHolder((requireActivity() as RouterProvider).getRouter()))
            .paymentDependencies((requireActivity() as PipelineHost).pipeline())
            .build()
        component.injectFragment(this)
        // Stays null unless the application is CinemaApplication and its componentProvider is a
        // PaymentPageOpener.
        paymentPageOpener = (requireActivity().application as? ru.zenriza.cinema.core.CinemaApplication)
            ?.componentProvider as? PaymentPageOpener
        // Moxy creates the presenter here, from presenterLink and viewLink set above.
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so that the presenter instance already exists when its
        // dependencies are injected.
        component.injectPresenter(schemePresenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.scheme, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateView().createContent()
        // The title starts empty here and updateTitle fills it from the release, or leaves it
        // empty when there is no viewLink.
        view.findViewById<Toolbar>(StylingResources.ViewIds.toolbar).setup("", R.drawable.arrow_close) { close() }
        updateTitle()
        (findViewCached(R.id.scheme_seances_list) as RecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        with(findViewCached(ViewIds.scheme_ticket_list) as RecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = ticketAdapter
        }
        (findViewCached(ViewIds.scheme_payment_bottom_card) as PaymentSummaryCardView).updateContinueButton(BuyButtonDisabler)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both maps hold views of the destroyed hierarchy; without clearing them, the next view
        // would look up and resize dead views.
        viewCache.clear()
        seatLayoutParams.clear()
    }

    override fun stateView(): StateView = requireView().findViewById(ViewIds.state_container)

    /**
     * Valid only while a view exists, because requireView throws otherwise; the first call for an
     * id searches the tree and later calls return the cached view.
     */
    fun findViewCached(@IdRes id: Int): View = viewCache.getOrPut(id) { requireView().findViewById(id) }

    fun close() {
        router.exit()
    }

    fun resetErrorState() {
        stateView().clear()
    }

    fun updateTitle() {
        view?.findViewById<Toolbar>(StylingResources.ViewIds.toolbar)?.title = viewLink?.releaseViewModel?.title
    }

    override fun showLoading() {
        stateView().showLoading()
    }

    /**
     * showEmpty, showError and showContent post to the UI thread, so they may be called from any
     * thread.
     */
    override fun showEmpty() = runOnUiThread {
        stateView().showEmpty()
    }

    override fun showError(error: Any?) = runOnUiThread {
        ErrorDialogAction(this, error)()
    }

    override fun showContent(content: SchemeContent) = runOnUiThread {
        ContentRefresher(this, content)()
        val photo = content.hallPhoto
        findViewCached(R.id.scheme_hall_photo).apply {
            // The photo button is hidden without a photo, and its listener becomes null so an old
            // listener cannot stay attached.
            setVisibleOrGone(photo != null)
            setOnClickListener(photo?.let { HallPhotoClickListener(this@SchemeFragment, it, viewLink?.seanceViewModel?.cinemaTitle) })
        }
    }

    /** The nearest seances of the release, to switch the scheme to another one. */
    fun showTickets(items: List<NearestSeanceViewModel>, releaseState: ReleaseSeanceState?, overnight: Boolean) {
        seancesAdapter.items = items
        seancesAdapter.notifyDataSetChanged()
    }

    /** Draws the hall once the table has its size (PriceAreaLayoutListener). */
    fun showSeats(seats: List<SeatViewModel>) {
        val table = findViewCached(ViewIds.scheme_table) as AbsoluteLayout
        val mapped = seats.map(SeatColorMapper)
        // Width in hall units is the largest x among main and additional seats plus one seat, e.g.
        // x values 0, 60 and 120 give 120 + 50 = 170; an empty list gives 0 + 50 = 50.
        val hallWidth = ((mapped + mapped.flatMap { it.additionalSeats }).maxOfOrNull { it.x }?.roundToInt() ?: 0) + SEAT_SIZE
        // The seats are drawn by this listener once the table is laid out; requestLayout forces a
        // layout pass so that it fires.
        table.viewTreeObserver.addOnGlobalLayoutListener(PriceAreaLayoutListener(this, mapped, PriceAreaInfo(table, hallWidth), SEAT_SIZE))
        table.requestLayout()
        // none() is true for an empty list too, so a hall without seats also shows the sold-out
        // text.
        if (seats.none { it.available }) {
            (findViewCached(ViewIds.scheme_payment_bottom_card) as PaymentSummaryCardView).updateContinueButton(SoldOutTextBinder)
        }
    }

    /** The server's own popup for this hall, shown once. */
    fun showPopupMessage(message: Popup, arg: String?) {
        // A different popup replaces the remembered one and is shown, so switching between two
        // popups shows each of them again.
        if (message == shownPopup) return
        shownPopup = message
        CustomPopupDialog().apply { arguments = Bundle().apply { putParcelable("customPopupViewModel", message) } }
            .safeShow(childFragmentManager, "customPopup")
    }

    fun showCartSeats(cartSeats: List<SeatViewModel>) {
        updateTicketList(cartSeats)
    }

    fun showHall(seatState: List<PriceAreaViewModel>) {
        priceAreas = seatState
    }

    fun showPendingSeat(seat: SeatViewModel) {
        // The pending seat is passed to the presenter as if the user had checked it.
        schemePresenter.selectSeat(seat)
    }

    fun finishUpdate() {
        // The seance strip is shown only when the adapter has at least one nearby seance.
        findViewCached(R.id.scheme_seances_list).setVisibleOrGone(seancesAdapter.items.isNotEmpty())
    }

    /** Places the seats in the table and fills the price legend. */
    internal fun showPriceAreas(
        info: PriceAreaInfo,
        seatSize: Int,
        drawables: Map<Int, SeatDrawables>,
        styleFactory: PriceAreaStyleFactory,
        seats: List<SeatViewModel>
    ) {
        val table = findViewCached(ViewIds.scheme_table) as AbsoluteLayout
        // Every call rebuilds the whole hall, so the saved params of the old seat views are
        // dropped as well.
        table.removeAllViews()
        seatLayoutParams.clear()
        // Hall units become pixels by the scale, e.g. seatSize 50 at scale 0.8 gives 40 px; x and
        // y are scaled in the same way below.
        val size = (seatSize * info.scale).roundToInt()
        seats.forEach { seat ->
            (listOf(seat) + seat.additionalSeats).forEach { box ->
                val looks = drawables[box.mappedColor] ?: drawables.getValue(seat.mappedColor!!)
                looks.unselectedSeat.setTint(box.mappedColor ?: seat.mappedColor!!)
                table.addView(SeatView(requireContext()).apply {
                    // The seat id stored as the plain tag is what SeatTagMatcher and the checkbox
                    // providers search for later.
                    tag = box.id
                    // Only one type applies: handicapped wins over social distance, which wins
                    // over no online sales.
                    seatType = when {
                        box.isForHandicapped -> SeatView.SeatType.HandicappedSeat
                        box.isSocialDistanceOccupied -> SeatView.SeatType.SocialDistanceOccupiedSeat
                        !box.allowedToSaleOnline -> SeatView.SeatType.NoOnlineSalesSeat
                        else -> SeatView.SeatType.RegularSeat
                    }
                    // StateListDrawable uses the first entry whose states match, so checked wins
                    // over disabled, disabled wins over the type states, and the empty set is the
                    // fallback; for example, a disabled handicapped seat shows accessibilitySeat.
                    background = StateListDrawable().apply {
                        addState(intArrayOf(android.R.attr.state_checked), looks.selectedSeat)
                        addState(intArrayOf(-android.R.attr.state_enabled), looks.accessibilitySeat)
                        addState(intArrayOf(R.attr.seat_type_for_handicapped), looks.handicappedSeat)
                        addState(intArrayOf(R.attr.seat_type_social_distance_occupied), looks.socialDistanceOccupiedSeat)
                        addState(intArrayOf(R.attr.seat_type_no_online_sales), looks.accessibilitySeat)
                        addState(intArrayOf(), looks.unselectedSeat)
                    }
                    // Without the standard check mark, the background alone shows the seat state.
                    buttonDrawable = null
                    gravity = Gravity.CENTER
                    setPadding(0, 0, 0, 0)
                    // A seat that is not available or not sold online cannot be toggled and
                    // matches the disabled entry above.
                    isEnabled = box.available && box.allowedToSaleOnline
                    setOnCheckedChangeListener(
                        if (box === seat) createCheckedChangeListener(seat) else createLinkedSeatListener(seat)
                    )
                }, AbsoluteLayout.LayoutParams(size, size, (box.x * info.scale).roundToInt(), (box.y * info.scale).roundToInt()))
            }
        }
        val legend = requireView().findViewById<ViewGroup>(ViewIds.scheme_price_container)
        // The legend is rebuilt from priceAreas each time, with one label per area and a 12 dp
        // style icon.
        legend.removeAllViews()
        priceAreas.forEach { area ->
            val label = AppCompatTextView(requireContext())
            label.setCompoundDrawables(styleFactory.create(dpToPxInt(12)), null, null, null)
            PriceAreaStyler(this)(label, getFormattedString(R.string.price_format_single, AppUtils.formatMoney(area.price)), area.color.parseColor())
        }
    }

    /** Checks again, in the drawn hall, the seats chosen before (after a reload of the view). */
    fun updateTicketDecorations() {
        val table = findViewCached(ViewIds.scheme_table)
        // Only main seats (no parentId) are handled, because applySelection updates their
        // additional seats itself; skipAnimation is true, so re-checked seats appear without the
        // reveal.
        schemePresenter.selectedSeats.values.filter { it.parentId == null }.forEach { seat ->
            val handler = SeatSelectionHandler(this, true, seat)
            CheckedStateApplier(SeatCheckBoxProvider(this, table, seat, handler), this, table, seat, handler)()
        }
        updateTicketList(schemePresenter.selectedSeats.values.toList())
    }

    /**
     * Throws NoSuchElementException when no view carries the seat id, so it is only safe to call
     * once the hall has been drawn.
     */
    fun findSeatCheckBox(seat: SeatViewModel): CheckBox =
        findViewCached(ViewIds.scheme_table).findViewsByPredicate(SeatTagMatcher(seat)).first() as CheckBox

    /**
     * Only tells the presenter; the look of the seat changes later in SeatSelectionHandler.
     */
    fun createCheckedChangeListener(seat: SeatViewModel) = CompoundButton.OnCheckedChangeListener { _, checked ->
        if (checked) schemePresenter.selectSeat(seat) else schemePresenter.deselectSeat(seat)
    }

    fun createLinkedSeatListener(seat: SeatViewModel): CompoundButton.OnCheckedChangeListener = SeatCheckedChangeListener(this, seat)

    /** A chosen seat grows by a tenth on each side to show its place. */
    fun saveSeatLayoutParams(view: View) {
        // The untouched params are saved first so that the restore can return the seat to its
        // exact size and place.
        val params = view.layoutParams as AbsoluteLayout.LayoutParams
        seatLayoutParams[view] = params
        val offset = SeatOffsetCalculator(params.width)
        // The box grows by the offset on every side, e.g. width 40 gives offset 4, so 48 by 48
        // placed 4 px further up and left.
        view.layoutParams = AbsoluteLayout.LayoutParams(params.width + 2 * offset, params.height + 2 * offset, params.x - offset, params.y - offset)
    }

    fun restoreSeatLayoutParams(view: View) {
        // A seat that was never enlarged has no entry, so nothing changes.
        seatLayoutParams.remove(view)?.let { view.layoutParams = it }
    }

    fun animateReveal(view: View) {
        // The view starts at 60% size and grows back to full size with the default animation
        // duration.
        view.scaleX = REVEAL_SCALE
        view.scaleY = REVEAL_SCALE
        view.animate().scaleX(1f).scaleY(1f).start()
    }

    fun isGroupPopupShown() = groupPopupShown

    fun markGroupPopupShown() {
        groupPopupShown = true
    }

    fun unselectSeatById(seatId: Int) {
        // Selected seats are keyed by the id as a string; an id with no selected seat is ignored.
        schemePresenter.selectedSeats[seatId.toString()]?.let(schemePresenter::deselectSeat)
    }

    fun resetSeatSelection() {
        // Deselecting the main seats is enough, because their additional seats follow them.
        schemePresenter.selectedSeats.values.filter { it.parentId == null }.forEach(schemePresenter::deselectSeat)
    }

    /** The bottom card after the scheme changed: the count and the price start again. */
    fun updateSeats(ticketCount: Int, previousPrice: Long?, currentPrice: Long?) {
        // A price of 0 keeps the disabled text, or shows the plain buy text if the button is
        // already enabled.
        priceUpdated(0, previousPrice, currentPrice)
        PaymentSummaryUpdater(this, ticketCount, false)()
    }

    override fun seatChecked(seat: SeatViewModel) {
        // skipAnimation is false here, so a seat checked now plays the reveal animation.
        SeatSelectionHandler(this, true, seat).applySelection(findSeatCheckBox(seat), false)
    }

    override fun seatUnchecked(seat: SeatViewModel) {
        SeatSelectionHandler(this, false, seat).applySelection(findSeatCheckBox(seat), false)
    }

    override fun updateTicketList(tickets: List<SeatViewModel>) {
        // The ticket list is remapped, sorted and fully redrawn on every change.
        ticketAdapter.items = tickets.map(TicketListItemMapper).sortedWith(TieBreakingComparator(SeatNumberComparator))
        ticketAdapter.notifyDataSetChanged()
    }

    override fun seatsLimitReached(seatViewModel: SeatViewModel, limit: Int?) {
        // The limit shown is the one given, otherwise the presenter's seatsLimit, otherwise 0.
        requireContext().showToast(getFormattedString(R.string.scheme_seats_limit, limit ?: schemePresenter.seatsLimit ?: 0))
    }

    override fun groupSeatChecked(seat: SeatViewModel) {
        // The group popup is shown only the first time a group seat is checked in this fragment.
        GroupPopupInitializer(this)()
    }

    override fun cartCompletionStateUpdated(completed: Boolean, itemCount: Int, valid: Boolean) {
        // The continue step counts as ready only when the cart is both completed and valid.
        PaymentSummaryUpdater(this, itemCount, completed && valid)()
    }

    /**
     * A positive price shows the buy text with the formatted sum; 0 shows the plain buy text only
     * on an enabled button.
     */
    override fun priceUpdated(price: Long, previousPrice: Long?, currentPrice: Long?) {
        (findViewCached(ViewIds.scheme_payment_bottom_card) as PaymentSummaryCardView).updateContinueButton { text, _, _ ->
            // A disabled button keeps its "choose seats" text until a ticket is chosen.
            if (price > 0) text.text = getFormattedString(R.string.scheme_buy_price, AppUtils.formatMoney(price))
            else if (text.isEnabled) text.text = getStringRes(R.string.scheme_buy)
        }
    }

    override fun continueConfirmed(seats: List<Seat>, hasGoods: Boolean, hasBarOrCombos: Boolean) {
        val goods = SeanceGoods(presenterLink, SeatSelection(seats = seats, cinemaId = viewLink?.seanceViewModel?.cinemaId))
        val details = SeanceDetailsLink(viewLink)
        // Goods are checked first, so a seance with both goods and bar opens goods; bar and
        // confirm start with an empty BarSelection.
        when {
            hasGoods -> router.navigateTo("goods", GoodsFragment.newInstance(details, goods, false, analyticsScreenInfo))
            hasBarOrCombos -> router.navigateTo(
                "bar", BarFragment.newInstance(GoodsLink(details), BarLink(goods, BarSelection()), false, analyticsScreenInfo)
            )
            else -> router.navigateTo(
                "confirm",
                ConfirmFragment.createFragment(
                    ConfirmGoodsLink(GoodsLink(details)), ConfirmBarLink(BarLink(goods, BarSelection())), false, analyticsScreenInfo
                )
            )
        }
    }

    override fun showPopups(popups: StaticPopupsViewModel) {
        // Popups are added in a fixed order, and setAreas receives the whole list at once.
        val items = mutableListOf<PopupAreaView.Item>()
        if (popups.showGlassesPopup) items += GlassesPopupFactory(this)()
        if (popups.showSubsPopup) items += SubsPopupFactory(this)()
        if (popups.showIsAdultPopup) items += AdultPopupFactory(this)()
        // The night provider may return null, and then no item is added.
        if (popups.showNightPopup) NightSeancePopupProvider(this)()?.let { items += it }
        if (popups.availablePlaceCount != null) items += CapacityPopupFactory(popups, this)()
        if (popups.showPushkinCardPopup) items += PushkinCardPopupFactory(this)()
        (findViewCached(ViewIds.scheme_popup_area) as PopupAreaView).setAreas(items.toTypedArray())
    }

    override fun onTicketTypeSelected(ticketTypeId: String?, seatViewModel: SeatViewModel) {
        // The ticket type is written onto the seat model before selectSeat, so the presenter
        // receives the seat with its type already set.
        seatViewModel.selectedTicketTypeId = ticketTypeId
        schemePresenter.selectSeat(seatViewModel)
    }

    override fun onTicketTypeSelectorCancelled(seatViewModel: SeatViewModel) {
        schemePresenter.deselectSeat(seatViewModel)
    }

    /**
     * Rounds dp times density, e.g. 12 dp at density 2.0 gives 24 px.
     */
    private fun dpToPxInt(dp: Int) = (dp * resources.displayMetrics.density).roundToInt()

    companion object {
        private const val ARG_PRESENTER_LINK = "presenterLink"
        private const val ARG_VIEW_LINK = "viewLink"
        private const val ARG_ANALYTICS_SCREEN_INFO = "analytics_screen_info"

        /** Side of a seat in hall units (the units of the seats' x and y). */
        private const val SEAT_SIZE = 50
        // Scale that animateReveal starts from before growing the view to 1.
        private const val REVEAL_SCALE = 0.6f

        // viewLink may be null; the other two arguments are required by onCreate.
        fun newInstance(
            presenterLink: SeanceState,
            viewLink: ReleaseSeanceState?,
            analyticsScreenInfo: AnalyticsScreenInfo
        ) = SchemeFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_PRESENTER_LINK, presenterLink)
                putParcelable(ARG_VIEW_LINK, viewLink)
                putParcelable(ARG_ANALYTICS_SCREEN_INFO, analyticsScreenInfo)
            }
        }
    }

    /**
     * Looks for the seat's view by comparing its tag as a String with the seat id; returns null
     * when none matches or when the match is not a CheckBox.
     */
    private class SeatCheckBoxProvider(private val fragment: SchemeFragment, private val view: View, private val seat: SeatViewModel, private val handler: SeatSelectionHandler) : () -> CheckBox? {

        override fun invoke(): CheckBox? {
            return findCheckBox()
        }

        fun findCheckBox(): CheckBox? {
            return view.findViewsByPredicate(
                { (it.tag as? String) == seat.id })
                .firstOrNull() as? CheckBox
        }
    }

    /**
     * Re-checks an already selected seat without animation; the !! throws if the seat has no view
     * in the table.
     */
    private class CheckedStateApplier(private val checkBoxProvider: SeatCheckBoxProvider, private val fragment: SchemeFragment, private val view: View, private val seat: SeatViewModel, private val handler: SeatSelectionHandler) : () -> Unit {

        override fun invoke() {
            handler.applySelection(checkBoxProvider.findCheckBox()!!, true)
        }
    }

    /**
     * selected is the target state; applySelection brings the main seat view and every linked seat
     * view to that state.
     */
    private class SeatSelectionHandler(private val fragment: SchemeFragment, private val selected: Boolean, private val seat: SeatViewModel) : (CompoundButton, Boolean) -> Unit {
        override fun invoke(button: CompoundButton, checked: Boolean) {
            applySelection(button, checked)
        }

        fun applySelection(bv: CompoundButton, skipAnimation: Boolean) {
            // A seat is enlarged only while the main checkbox is still unchecked, so enlarging
            // twice cannot overwrite the saved original params with already enlarged ones.
            val action: (View) -> Unit = if (this.selected) {
                ({ view: View ->
                    if (!bv.isChecked) {
                        fragment.saveSeatLayoutParams(view)
                        if (!skipAnimation) {
                            fragment.animateReveal(view)
                        }
                    }
                })
            } else {
                ({ view: View ->
                    fragment.restoreSeatLayoutParams(view)
                })
            }
            action.invoke(bv)
            for (additionalSeat in seat.additionalSeats) {
                action.invoke(fragment.findSeatCheckBox(additionalSeat))
            }
            // Stored under its own key, so it does not disturb the plain tag that holds the seat
            // id.
            bv.setTag(R.id.scheme_seat_selected, selected)
            // A checked seat shows its place number, and an unchecked seat shows no text.
            bv.setText(if (selected) seat.place else null)
            // The listener is detached while the state is set, so this programmatic check does not
            // report to the presenter again.
            CheckedWithoutListenerSetter.setCheckedWithoutListener(bv, selected, fragment.createCheckedChangeListener(seat))
            for (additionalSeat2 in seat.additionalSeats) {
                val findSeatCheckBox = fragment.findSeatCheckBox(additionalSeat2)
                // additional seats get a listener bound to the main seat
                CheckedWithoutListenerSetter.setCheckedWithoutListener(findSeatCheckBox, selected, fragment.createLinkedSeatListener(seat))
                if (selected) {
                    findSeatCheckBox.text = additionalSeat2.place
                    if (!skipAnimation) {
                        fragment.animateReveal(findSeatCheckBox)
                    }
                } else {
                    findSeatCheckBox.text = null
                }
            }
        }

        /**
         * Afterwards the given listener stays attached and replaces whatever listener the button
         * had before.
         */
        object CheckedWithoutListenerSetter : (CompoundButton, Boolean, CompoundButton.OnCheckedChangeListener) -> Unit {
            override fun invoke(button: CompoundButton, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
                setCheckedWithoutListener(button, checked, listener)
            }

            fun setCheckedWithoutListener(receiver: CompoundButton, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
                receiver.setOnCheckedChangeListener(null)
                receiver.setChecked(checked)
                receiver.setOnCheckedChangeListener(listener)
            }
        }
    }

    /**
     * Fired by an additional seat; it toggles the main seat's checkbox, whose own listener then
     * reports to the presenter.
     */
    class SeatCheckedChangeListener(private val fragment: SchemeFragment, private val seat: SeatViewModel) : CompoundButton.OnCheckedChangeListener {
        /**
         * The main checkbox is looked up on the first toggle and kept; each applySelection
         * attaches a new listener, so the cached view belongs to the current table.
         */
        private val checkBoxLazy: Lazy<CheckBox> = lazy(ToggleCheckBoxProvider())

        override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
            checkBoxLazy.value.toggle()
        }

        inner class ToggleCheckBoxProvider : () -> CheckBox {

            override fun invoke(): CheckBox {
                return fragment.findSeatCheckBox(seat)
            }
        }
    }

    /**
     * Returns the tag stored under the given key as an Int, or null when none is set; a tag of
     * another type throws ClassCastException.
     */
    private class SeatTagReader(private val view: View) : (Int) -> Int? {

        override fun invoke(i: Int): Int? {
            return getSeatTag(i)
        }

        fun getSeatTag(i: Int): Int? {
            return view.getTag(i) as Int?

        }
    }

    /**
     * Matches a view whose plain tag equals the seat id, as set in showPriceAreas.
     */
    private class SeatTagMatcher(private val seat: SeatViewModel) : (View) -> Boolean {
        override fun invoke(view: View): Boolean {
            return view.tag == seat.id
        }
    }

    /**
     * Shows the group popup under the key "group" and marks it shown, so later group seats do
     * nothing.
     */
    private class GroupPopupInitializer(private val fragment: SchemeFragment) : () -> Unit {
        override fun invoke() {
            if (!fragment.isGroupPopupShown()) {
                (fragment.findViewCached(R.id.scheme_popup_area) as PopupAreaView).setAreas(arrayOf(
                    PopupAreaView.Item(
                        "group",
                        5000,
                        SimplePopupView(
                            fragment.context!!,
                            R.drawable.scheme_group_logo,
                            fragment.getStringRes(R.string.scheme_group_popup),
                            GroupPopupDismissAction(fragment)
                        )
                    )
                ))
                fragment.markGroupPopupShown()
            }
        }
    }

    /**
     * Removes the popup under the same "group" key that GroupPopupInitializer used.
     */
    private class GroupPopupDismissAction(private val fragment: SchemeFragment) : () -> Unit {
        override fun invoke() {
            (fragment.findViewCached(R.id.scheme_popup_area) as PopupAreaView).dismissArea("group")
        }
    }

    /**
     * Returns about a tenth of the size, truncated toward zero, e.g. 40 gives 4, 12 gives 1 and 4
     * gives 0.
     */
    private object SeatOffsetCalculator : (Int) -> Int {
        override fun invoke(i: Int): Int {
            return calculateOffset(i)
        }

        fun calculateOffset(i: Int): Int {
            return (((i.toFloat() * 0.20000005f) / 2.0f).toInt())
        }
    }

    /**
     * Unchecks the button, then deselects one seat when an id is given, or every main seat when it
     * is null.
     */
    private class SeatResetAction(private val fragment: SchemeFragment, private val seatId: Int?, private val seat: SeatViewModel) : (CompoundButton) -> Unit {
        override fun invoke(seatButton: CompoundButton) {
            resetSeat(seatButton)
        }

        fun resetSeat(seatButton: CompoundButton) {
            seatButton.setChecked(false)
            val num = seatId
            if (num != null) {
                fragment.unselectSeatById(num)
            } else {
                fragment.resetSeatSelection()
            }
        }
    }

    /**
     * The same tag lookup as SeatCheckBoxProvider; returns null when no CheckBox carries the seat
     * id.
     */
    private class TaggedCheckBoxProvider(private val view: View, private val fragment: SchemeFragment, private val seatId: Int?, private val seat: SeatViewModel) : () -> CheckBox? {
        override fun invoke(): CheckBox? {
            return findCheckBox()
        }

        fun findCheckBox(): CheckBox? {
            return view.findViewsByPredicate { it.tag == seat.id }.firstOrNull() as? CheckBox
        }
    }

    /**
     * Does nothing when the seat has no view in the table.
     */
    private class SeatResetRunner(private val checkBoxProvider: TaggedCheckBoxProvider, private val resetAction: SeatResetAction) : () -> Unit {
        override fun invoke() {
            val findCheckBox = checkBoxProvider.findCheckBox()
            if (findCheckBox != null) {
                resetAction.resetSeat(findCheckBox)
            }
        }
    }

    /**
     * Shows the disabled text and disables both the text and the background; the icon is left as
     * it is.
     */
    private object BuyButtonDisabler : (TextView, ImageView, View) -> Unit {
        override fun invoke(text: TextView, icon: ImageView, background: View) {
            text.setText(R.string.scheme_buy_disabled)
            background.isEnabled = false
            text.isEnabled = false
        }
    }

    /**
     * Returns a copy with the colour string parsed into mappedColor, and its additional seats are
     * mapped the same way recursively.
     */
    private object SeatColorMapper : (SeatViewModel) -> SeatViewModel {
        override fun invoke(seat: SeatViewModel): SeatViewModel {
            return parseColors(seat)
        }

        fun parseColors(seat: SeatViewModel): SeatViewModel {
            return seat.copy(additionalSeats = seat.additionalSeats.map { SeatColorMapper.parseColors(it) }, mappedColor = seat.color.parseColor())
        }
    }

    private class SeanceListFactory(private val fragment: SchemeFragment) : () -> SeanceAdapter {
        override fun invoke(): SeanceAdapter {
            return SeanceAdapter(SeanceSelectionHandler())
        }

        /**
         * Switches the scheme to another seance: the cart is cleared before the reload, the strip
         * marks only the chosen seance, the bottom card restarts from zero and the ticket list is
         * hidden.
         */
        inner class SeanceSelectionHandler : (String) -> Unit {

            override fun invoke(selectedSeanceId: String) {
                val presenter = fragment.schemePresenter
                presenter.analytics.logEventWithParams("выбор сеанса на схеме зала")
                presenter.seanceId = selectedSeanceId
                val schemePresenterModel = presenter.presenterLink
                val seanceId = SeanceId(selectedSeanceId)
                schemePresenterModel.seanceId = seanceId
                presenter.cartManager.clearCart()
                presenter.ticketsAvailable = true
                presenter.loadContent()
                presenter.showCartTotals()
                // The cast throws if the adapter holds items of another type.
                val currentItems = fragment.seancesAdapter.items.map { it as NearestSeanceViewModel }
                // Only the chosen seance gets the selected flag; every other field is copied
                // unchanged.
                val seanceItems = currentItems.map { NearestSeanceViewModel(it.seanceId, it.seanceId == selectedSeanceId, it.seanceTime, it.price, it.hasDifferentPrices) }

                val view = fragment.findViewCached(R.id.scheme_seances_list) as RecyclerView
                // Both the new and the old list are passed in, and the adapter items are replaced
                // right after.
                view.updateData(seanceItems, currentItems)
                fragment.seancesAdapter.items = seanceItems
                fragment.updateSeats(0, null, null)
                val view2 = fragment.findViewCached(R.id.scheme_ticket_list) as RecyclerView
                view2.makeGone()
            }
        }
    }
}
