/*
 * Shows the goods step of a seance purchase as a header followed by one counter row per item, with
 * a bottom card whose continue button leads either to the bar screen or straight to confirmation.
 * newInstance packs the screen's arguments into a bundle, and onCreate reads them back before a
 * Dagger component injects the router, Picasso and the presenter. The presenter drives the screen
 * through showLoading, showContent, showError and showEmpty. The first showContent builds the
 * RecyclerView inside the StateView and wires the continue button, while later calls only replace
 * the adapter's list. Counter taps edit the presenter's cart manager and then ask it to rebind its
 * view state.
 */
package ru.zenriza.cinema.store.goods.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import javax.inject.Inject
import kotlin.properties.Delegates
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zenriza.cinema.common.widget.PaymentSummaryCardView
import ru.zenriza.cinema.confirm.presentation.ConfirmFragment
import ru.zenriza.cinema.core.component.RouterHolder
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.adapter.ResourceAdapter
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.Quantity
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.decoration.ItemDividerDecoration
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.error.d.ErrorKind
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.payment.pipeline.di.PaymentDependenciesProvider
import ru.zenriza.cinema.payment.pipeline.presentation.BarLink
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmBarLink
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmGoodsLink
import ru.zenriza.cinema.payment.pipeline.presentation.GoodsLink
import ru.zenriza.cinema.payment.pipeline.presentation.SeanceDetailsLink
import ru.zenriza.cinema.payment.pipeline.presentation.SeanceGoods
import ru.zenriza.cinema.store.bar.presentation.BarFragment
import ru.zenriza.cinema.store.bar.presentation.BarSelection
import ru.zenriza.cinema.store.common.domain.CartItem
import ru.zenriza.cinema.store.common.presentation.StoreHeaderViewHolder
import ru.zenriza.cinema.store.common.presentation.CounterItemViewHolder
import ru.zenriza.cinema.store.common.presentation.StoreItemViewModel
import ru.zenriza.cinema.store.common.presentation.StoreViewHolder
import ru.zenriza.cinema.store.goods.di.DaggerGoodsComponent
import ru.zenriza.cinema.widget.state.StateView
import ru.zenriza.cinema.error.display.state.R as ErrorR
import ru.zenriza.cinema.ui.R as UiR

class GoodsFragment : MvpAppCompatFragment(), AppConfigProvider, ErrorStateRenderer<GoodsContentViewModel>, GoodsView {

    companion object {

        /**
         * The four bundle keys written here must match the ones onCreate reads, since each
         * parcelable is read back with a non-null assertion.
         */
        fun newInstance(
            viewLink: SeanceDetailsLink,
            presenterLink: SeanceGoods,
            isSubsale: Boolean,
            analyticsScreenInfo: AnalyticsScreenInfo
        ): Fragment {
            val fragment = GoodsFragment()
            val bundle = Bundle()
            bundle.putBoolean("isSubsale", isSubsale)
            bundle.putParcelable("viewLink", viewLink)
            bundle.putParcelable("presenterLink", presenterLink)
            bundle.putParcelable("analytics_screen_info", analyticsScreenInfo)

            fragment.arguments = bundle
            return fragment
        }

        /**
         * Moxy calls this to create the presenter with no arguments; its dependencies are injected
         * later, in onCreate.
         */
        @JvmStatic
        @ProvidePresenter
        fun providePresenter(): GoodsPresenter {
            return GoodsPresenter()
        }

        /**
         * Runs once per view, from the first showContent. Running it again would stack duplicate
         * decorations. The click listener captures this first content, so later content updates do
         * not change whether the button goes to the bar or to confirmation.
         */
        @JvmStatic
        private fun setupRecycler(
            fragment: GoodsFragment,
            view: RecyclerView,
            content: GoodsContentViewModel
        ) {
            // GoodsAdapter is an inner class, so it is created through the fragment instance and
            // reaches its presenter and picasso.
            view.adapter = fragment.GoodsAdapter(content.toGoodsItems())
            // Space below the header
            view.addItemDecoration(
                SpacingItemDecoration(
                    { it.viewType == 1 },
                    { _, outRect -> outRect.set(0, 0, 0, fragment.dpToPx(8)) }
                )
            )
            // Dividers between goods items
            view.addItemDecoration(
                ItemDividerDecoration(
                    context = view.context!!,
                    predicate = { it.viewType == 2 },
                    marginStartPx = { fragment.dpToPx(16) }
                )
            )
            // requireView throws unless the fragment's view exists, which showContent guarantees
            // by running after onCreateView.
            fragment.requireView()
                .findViewById<PaymentSummaryCardView>(R.id.store_payment_bottom_card)
                .updateContinueButton { text, _, background ->
                    background.isEnabled = true
                    text.isEnabled = true
                    background.setOnClickListener {
                        // Each click builds a fresh BarSelection and hands it to whichever screen
                        // comes next.
                        val presenterModel = BarSelection()
                        if (content.barAvailable) {
                            fragment.router.navigateTo(
                                "bar",
                                BarFragment.newInstance(
                                    viewLink = GoodsLink(SeanceDetailsLink(fragment.viewLink.seanceState)),
                                    presenterLink = BarLink(fragment.presenterLink, presenterModel),
                                    isSubsale = fragment.isSubsale,
                                    analyticsScreenInfo = with(AnalyticsScreenInfo) {
                                        // Only the bar path adds the cinema id from the presenter
                                        // link to the analytics info; the confirm path passes
                                        // analyticsScreenInfo unchanged.
                                        fragment.analyticsScreenInfo.withCinemaId(
                                            fragment.presenterLink.goodsPresenterModel.cinemaId
                                        )
                                    }
                                )
                            )
                        } else {
                            fragment.router.navigateTo(
                                "confirm",
                                buildConfirmFragment(fragment, presenterModel)
                            )
                        }
                    }
                }
        }

        @JvmStatic
        private fun updateGoodsItems(view: RecyclerView, content: GoodsContentViewModel) {
            // The cast relies on setupRecycler having installed a GoodsAdapter on this
            // RecyclerView.
            val adapter = view.adapter as GoodsAdapter
            adapter.goodsItems = content.toGoodsItems()
        }

        @JvmStatic
        private fun GoodsContentViewModel.toGoodsItems(): List<Pair<StoreItemViewModel, Quantity>> {
            // Keeps each goods entry's view model and wraps its second value in a Quantity for the
            // counter rows.
            return goods.map { it.first to Quantity(it.second) }
        }

        @JvmStatic
        private fun buildConfirmFragment(fragment: GoodsFragment, barSelection: BarSelection): Fragment {
            // The links nest in the same order as on the bar path (seance details, then goods,
            // then bar), so confirmation receives every step, with the bar step carrying the given
            // selection.
            return ConfirmFragment.createFragment(
                viewLink = ConfirmGoodsLink(GoodsLink(SeanceDetailsLink(fragment.viewLink.seanceState))),
                presenterLink = ConfirmBarLink(BarLink(fragment.presenterLink, barSelection)),
                isSubsale = fragment.isSubsale,
                analyticsScreenInfo = fragment.analyticsScreenInfo
            )
        }

    }

    @Inject
    lateinit var router: AppRouter

    lateinit var viewLink: SeanceDetailsLink

    lateinit var presenterLink: SeanceGoods

    lateinit var analyticsScreenInfo: AnalyticsScreenInfo

    @Inject
    lateinit var picasso: Picasso

    @InjectPresenter
    lateinit var presenter: GoodsPresenter

    /**
     * Stays false until onCreate reads the argument.
     */
    var isSubsale: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // A fragment created without newInstance's bundle fails here: a null arguments value or a
        // missing parcelable throws NullPointerException.
        arguments!!.apply {
            viewLink = getParcelable("viewLink")!!
            presenterLink = getParcelable("presenterLink")!!
            isSubsale = getBoolean("isSubsale")
            analyticsScreenInfo = getParcelable("analytics_screen_info")!!
        }
        super.onCreate(savedInstanceState)
        // The activity must provide the router, or the cast or the non-null assertion throws. A
        // null activity passes null dependencies to the builder.
        val presentationComponent = DaggerGoodsComponent.builder()
            .routerHolder(RouterHolder((activity as RouterProvider?)!!.getRouter()))
            .dependencies((activity as PaymentDependenciesProvider?)?.getPaymentDependencies())
            .build()
        with(presentationComponent) {
            // This must follow super.onCreate, where Moxy's delegate assigns the @InjectPresenter
            // field; before that, reading the lateinit presenter throws.
            inject(presenter)
            inject(this@GoodsFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.store, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar's back arrow leaves this screen through the injected router.
        view.findViewById<Toolbar>(UiR.id.toolbar).setup(
            R.string.goods_title,
            UiR.drawable.arrow_back,
            { router.exit() }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The presenter may call this from any thread, so all view work is posted to the UI thread.
     */
    override fun showContent(content: GoodsContentViewModel) {
        runOnUiThread {
            val stateView = requireView().findViewById<StateView>(R.id.state_container)
            // A null content view means no content has been shown yet, so the RecyclerView is
            // created and set up; otherwise only its items are replaced.
            val recyclerView = stateView.content as RecyclerView?
            if (recyclerView != null) {
                updateGoodsItems(recyclerView, content)
            } else {
                setupRecycler(this, stateView.createContent() as RecyclerView, content)
            }
            stateView.showContent()
        }
    }

    /**
     * The retry action asks the presenter to load the content again.
     */
    override fun showError(error: Any?) {
        runOnUiThread {
            showErrorWithActionTitle(
                error,
                actionTitleResId = ErrorR.string.error_action_update,
                onActionClick = { presenter.loadContent() }
            )
        }
    }

    /**
     * An empty result is shown as a generic error state with the same retry action as a failure.
     */
    override fun showEmpty() {
        runOnUiThread {
            showErrorWithActionTitle(
                ErrorKind.GENERIC,
                actionTitleResId = ErrorR.string.error_action_update,
                onActionClick = { presenter.loadContent() }
            )
        }
    }

    override fun showLoading() {
        runOnUiThread {
            requireView().findViewById<StateView>(R.id.state_container).showLoading()
        }
    }

    /**
     * Looked up on each call instead of cached, so it follows the current view; it throws if no
     * view exists.
     */
    override fun stateView(): StateView {
        return requireView().findViewById(R.id.state_container)
    }

    // The goods card's continue button stays enabled whatever the cart holds (see setupRecycler).
    override fun showCart(count: Int, amount: Long, oldAmount: Long?) {
    }

    // Not used on this screen.
    fun onValueChanged(position: Int, id: Long, extraId: Long?) {
    }

    /**
     * Lays out one header row followed by the goods rows, so every adapter position is one more
     * than its index in goodsItems.
     */
    inner class GoodsAdapter(
        initialGoodsItems: List<Pair<StoreItemViewModel, Quantity>>
    ) : ResourceAdapter<StoreViewHolder>() {

        /**
         * Any assignment, even of an equal list, triggers notifyDataSetChanged and a full rebind.
         */
        var goodsItems: List<Pair<StoreItemViewModel, Quantity>>
                by Delegates.observable(initialGoodsItems) { _, _, _ -> this.notifyDataSetChanged() }

        // View type 1 is the header at the first position, 2 is a goods item.
        override fun getItemViewType(position: Int): Int {
            // Example: with three goods, getItemCount is 4; position 0 is the header (type 1), and
            // positions 1 to 3 are goods (type 2).
            return when (position) {
                0 -> 1
                else -> 2
            }
        }

        override fun getLayoutResId(viewType: Int): Int {
            return when (viewType) {
                1 -> R.layout.store_content_header
                else -> R.layout.store_content_item
            }
        }

        /**
         * Only goods rows get Picasso, which their holder uses for images.
         */
        override fun createViewHolder(
            parent: ViewGroup,
            view: View,
            viewType: Int
        ): StoreViewHolder {
            return when (viewType) {
                1 -> StoreHeaderViewHolder(view)
                else -> CounterItemViewHolder(view, picasso)
            }
        }

        override fun bindViewHolder(holder: StoreViewHolder, position: Int, viewType: Int) {
            when (viewType) {
                1 -> {
                    (holder as StoreHeaderViewHolder).bind(
                        R.drawable.common_glasses_logo,
                        R.string.store_header_title,
                        R.string.store_header_subtitle
                    )
                }
                else -> {
                    // Goods items follow the header
                    val (item, quantity) = goodsItems[position - 1]
                    (holder as CounterItemViewHolder).bindWithCounter(
                        item = item,
                        quantity = quantity,
                        onAddItem = {
                            presenter.cartManager.add(CartItem.GoodsItem(it.id, it.title, it.price ?: 0L))
                            presenter.bindViewState()
                        },
                        onRemoveItem = {
                            presenter.cartManager.remove(CartItem.GoodsItem(it.id, it.title, it.price ?: 0L))
                            presenter.bindViewState()
                        }
                    )
                }
            }
        }

        override fun getItemCount(): Int {
            // The added one accounts for the header, so an empty goods list still shows one row.
            return goodsItems.size + 1
        }

    }

}
