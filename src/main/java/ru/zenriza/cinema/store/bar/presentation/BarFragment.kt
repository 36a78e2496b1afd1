/*
 * Shows the bar store screen: a horizontal strip of category filter chips above a vertical list of
 * snacks, combo sets and assembled combo sets, with a payment card whose continue button opens the
 * confirm screen. The Moxy presenter drives it through the BarView callbacks. showContent receives
 * a BarContentViewModel, buildStateModelObservable filters it by the selected category and builds
 * the chips, and buildItems flattens the result into rows for BarAdapter. The first showContent
 * call creates adapters and decorations in setupLists, and later calls only swap data in
 * renderContent. Banner auto-scroll subscriptions are collected by the adapter and cancelled in
 * onDestroyView.
 */
package ru.zenriza.cinema.store.bar.presentation

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.properties.Delegates
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import ru.zenriza.cinema.common.widget.GoodsCounterView
import ru.zenriza.cinema.common.widget.PaymentSummaryCardView
import ru.zenriza.cinema.common.widget.PopupButtonView
import ru.zenriza.cinema.confirm.presentation.ConfirmFragment
import ru.zenriza.cinema.core.component.RouterHolder
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.adapter.ItemPositionInfo
import ru.zenriza.cinema.core.adapter.ResourceAdapter
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.AppUtils
import ru.zenriza.cinema.core.util.Quantity
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.screenPercentToPx
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.design.R as DesignR
import ru.zenriza.cinema.error.d.EmptyError
import ru.zenriza.cinema.error.d.ErrorKind
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.error.ui.res.ErrorResources.ErrorStrings
import ru.zenriza.cinema.payment.PaymentResources.PaymentStrings
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.payment.pipeline.di.PipelineHost
import ru.zenriza.cinema.payment.pipeline.presentation.BarLink
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmBarLink
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmGoodsLink
import ru.zenriza.cinema.payment.pipeline.presentation.GoodsLink
import ru.zenriza.cinema.scheme.model.entity.BarBanner
import ru.zenriza.cinema.scheme.model.entity.BarCategory
import ru.zenriza.cinema.scheme.presentation.PopupAreaView
import ru.zenriza.cinema.store.bar.di.DaggerBarComponent
import ru.zenriza.cinema.store.bar.filter.BarFilterViewModel
import ru.zenriza.cinema.store.bar.filter.BarFilteredContentViewModel
import ru.zenriza.cinema.store.comboset.presentation.ComboSetFragment
import ru.zenriza.cinema.store.comboset.presentation.ComboSetPresenterModel
import ru.zenriza.cinema.store.common.domain.CartItem
import ru.zenriza.cinema.store.common.domain.ComboSetManager.ComboSetAssembly
import ru.zenriza.cinema.store.common.presentation.CounterItemViewHolder
import ru.zenriza.cinema.store.common.presentation.StoreHeaderViewHolder
import ru.zenriza.cinema.store.common.presentation.StoreItemViewHolder
import ru.zenriza.cinema.store.common.presentation.StoreItemViewModel
import ru.zenriza.cinema.store.common.presentation.StoreViewHolder
import ru.zenriza.cinema.store.common.presentation.ThumbnailsView
import ru.zenriza.cinema.widget.MaterialButton
import ru.zenriza.cinema.widget.state.StateView

/**
 * Serves as the presenter's BarView and as ComboSetFragment.Callbacks, so a combo set dialog shown
 * from here can hand a finished assembly back to it.
 */
class BarFragment :
    MvpAppCompatFragment(),
    AppConfigProvider,
    ErrorStateRenderer<BarContentViewModel>,
    BarView,
    ComboSetFragment.Callbacks {

    /**
     * Filled by Moxy during super.onCreate; reading it earlier throws because the property is
     * lateinit.
     */
    @InjectPresenter
    lateinit var presenter: BarPresenter

    /**
     * Filled by inject(this) in onCreate; used for toolbar back navigation and for moving on to
     * the confirm screen.
     */
    @Inject
    lateinit var router: AppRouter

    @Inject
    lateinit var picasso: Picasso

    /**
     * Read from the arguments in onCreate and only passed on to ConfirmFragment when the continue
     * button is pressed.
     */
    private var isSubsale: Boolean = false

    /**
     * Both links come from the arguments and are wrapped into ConfirmGoodsLink and ConfirmBarLink
     * when the confirm screen is built.
     */
    lateinit var viewLink: GoodsLink
    lateinit var presenterLink: BarLink
    private lateinit var analyticsScreenInfo: AnalyticsScreenInfo

    /**
     * Moxy calls this to create the presenter; its dependencies are injected later, in onCreate,
     * once the field is set.
     */
    @ProvidePresenter
    fun providePresenter(): BarPresenter = BarPresenter()

    /**
     * Arguments are read before super.onCreate; each !! throws if the fragment was created without
     * the bundle that newInstance writes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val args = arguments!!
        viewLink = args.getParcelable(VIEW_LINK_KEY)!!
        presenterLink = args.getParcelable(PRESENTER_LINK_KEY)!!
        isSubsale = args.getBoolean(IS_SUBSALE)
        analyticsScreenInfo = args.getParcelable(ANALYTICS_SCREEN_INFO)!!
        // Moxy sets presenter inside this call, which is why the Dagger component is built and
        // inject(presenter) runs only after it.
        super.onCreate(savedInstanceState)
        // The router must come from a host activity implementing RouterProvider; the pipeline
        // dependency is taken from the host as a PipelineHost.
        DaggerBarComponent.builder()
            .routerHolder(RouterHolder((activity as RouterProvider?)!!.getRouter()))
            .pipelineDependency((activity as PipelineHost?)?.pipeline())
            .build().apply {
                inject(presenter)
                inject(this@BarFragment)
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar back arrow leaves this screen through the injected router.
        view.findViewById<Toolbar>(DesignR.id.toolbar).setup(R.string.bar_title, DesignR.drawable.arrow_back) {
            router.back()
        }
    }

    override fun showLoading() {
        // Runs on the UI thread because StateView changes and view lookups must happen there.
        runOnUiThread {
            requireView().findViewById<StateView>(R.id.state_container).showLoading()
        }
    }

    override fun showError(error: Any?) {
        runOnUiThread {
            // Whatever the error, its action retries by asking the presenter to load content
            // again.
            showErrorWithActionTitle(error, DesignR.string.common_try_again) { presenter.loadContent() }
        }
    }

    override fun showEmpty() {
        runOnUiThread {
            // An empty bar is rendered through the same error state as a failure, with EmptyError
            // and the same retry action.
            showErrorWithActionTitle(
                    EmptyError,
                    DesignR.string.common_try_again,
                    onActionClick = { presenter.loadContent() }
                )
        }
    }

    /**
     * Only the continue button depends on the cart here: it is disabled while cartItemsCount is 0
     * and enabled from 1 item up.
     */
    override fun showCart(cartItemsCount: Int, amount: Long, oldAmount: Long?) {
        requireView().findViewById<PaymentSummaryCardView>(R.id.bar_payment_bottom_card)
            .updateContinueButton { _, _, continueButton ->
                continueButton.isEnabled = cartItemsCount > 0
            }
    }

    override fun showContent(content: BarContentViewModel) {
        runOnUiThread {
            val storeList = requireView().findViewById<RecyclerView>(R.id.bar_content_store)
            // The lists are built once and only refreshed afterwards
            if (storeList.adapter == null) {
                // First call: installs both adapters, their decorations, the optional restaurant
                // popup and the continue click handler.
                setupLists(this, content.filteredContent)
            } else {
                // Later calls: replace the filter chips and rows inside the adapters that already
                // exist.
                renderContent(this, content.filteredContent)
            }
            stateView().showContent()
        }
    }

    /**
     * Recomputed on every access by running buildStateModelObservable, so each showContent call
     * filters the model afresh.
     */
    private val BarContentViewModel.filteredContent get() = buildStateModelObservable(this)

    /**
     * Used by ErrorStateRenderer to reach the container that switches between loading, error and
     * content.
     */
    override fun stateView() = requireView().findViewById<StateView>(R.id.state_container)

    /**
     * Called back by the combo set dialog; the assembly is converted with BarPresenter's companion
     * helper and handed to the presenter together with its combo set id.
     */
    override fun onAssemblyAdded(comboSetId: String, assembly: ComboSetAssembly) {
        presenter.addComboSetToCart(with(BarPresenter) { assembly.toAssemblyViewModel(comboSetId) })
    }

    /**
     * Builds a fresh view model from the presenter and pushes it straight through the view state,
     * then asks the presenter to update its view state.
     */
    override fun reloadContent() {
        (presenter.viewState as BarView).showContent(presenter.buildViewModel())
        presenter.updateViewState()
    }

    /**
     * Cancels every banner auto-scroll subscription before the view is torn down; otherwise the
     * interval keeps firing and keeps the banner views referenced.
     */
    override fun onDestroyView() {
        (view?.findViewById<RecyclerView>(R.id.bar_content_store)?.adapter as? BarAdapter)?.subscriptions?.forEach {
            it.unsubscribe()
        }
        super.onDestroyView()
    }

    /**
     * Assumes setupLists already installed both adapters; the casts throw if the lists were never
     * set up.
     */
    private fun renderContent(view: BarFragment, viewModel: BarFilteredContentViewModel) {
        view.requireView().findViewById<RecyclerView>(R.id.bar_content_categories)
            .let {
                (it.adapter as CategoryFilterAdapter).apply {
                    // The chip list is replaced and redrawn as a whole.
                    items = viewModel.barCategories
                }.notifyDataSetChanged()
            }
        view.requireView().findViewById<RecyclerView>(R.id.bar_content_store)
            .let {
                (it.adapter as BarAdapter).apply {
                    // Assigning dataItems redraws the list through its observable delegate; the
                    // adapter keeps the viewModel it was built with, so the header, banners and
                    // restaurant row follow the first model.
                    dataItems = buildItems(viewModel)
                }
            }
    }

    /**
     * Runs once per view: installs adapters and decorations, then the optional restaurant popup
     * and the continue button handler.
     */
    private fun setupLists(view: BarFragment, viewModel: BarFilteredContentViewModel) {
        view.requireView().findViewById<RecyclerView>(R.id.bar_content_categories).apply {
            adapter = CategoryFilterAdapter(viewModel.barCategories)
            // Chip spacing: 16dp before the first and after the last chip and 4dp on each side in
            // between, so neighbouring chips sit 8dp apart.
            addItemDecoration(
                SpacingItemDecoration({ true }) { itemInfo, rect ->
                    rect.left = dpToPx(if (itemInfo.isFirst) 16 else 4)
                    rect.right = dpToPx(if (itemInfo.isLast) 16 else 4)
                }
            )
        }
        view.requireView().findViewById<RecyclerView>(R.id.bar_content_store).let { recyclerView ->
            recyclerView.adapter = BarAdapter(viewModel, buildItems(viewModel))
            // Every row except position 0 (the header or banners row) gets 8dp above it, and only
            // the last row gets 16dp below it.
            recyclerView.addItemDecoration(
                SpacingItemDecoration({ it.position != RecyclerView.NO_POSITION && it.position != 0 }) { info, rect ->
                    rect.top = dpToPx(8)
                    rect.bottom = dpToPx(if (info.isLast) 16 else 0)
                }
            )
        }

        // The popup appears only for in-hall orders that have a restaurant URL; this check is what
        // lets the !! below hold.
        if (shouldShowRestaurantBanner(viewModel)) {
            val restaurantUrl = viewModel.restaurantUrl!!
            val popupArea = view.requireView().findViewById<PopupAreaView>(R.id.bar_popup_area)
            // The id "restaurant" is used both to register the area and to dismiss it, so the two
            // must match.
            popupArea.setAreas(arrayOf(
                PopupAreaView.Item(
                    "restaurant",
                    0,
                    PopupButtonView(
                        context = context!!,
                        iconRes = R.drawable.bar_restaurant_logo,
                        labelText = getStringRes(R.string.bar_restaurant_banner_label),
                        onDismiss = {
                            popupArea.dismissArea("restaurant")
                        },
                        onAction = {
                            openRestaurantPage(restaurantUrl)
                        }
                    )
                )
            ))
        }

        // The click handler is set here once; whether the button is enabled is decided separately
        // in showCart.
        view.requireView().findViewById<PaymentSummaryCardView>(R.id.bar_payment_bottom_card)
            .updateContinueButton { _, _, continueButton ->
                continueButton.setOnClickListener {
                    view.router.toNext(buildConfirmFragment())
                }
            }
    }

    /**
     * Shared by setupLists and BarAdapter, so the popup and the extra restaurant row appear under
     * exactly the same condition.
     */
    private fun shouldShowRestaurantBanner(viewModel: BarFilteredContentViewModel): Boolean {
        return viewModel.isInHallOrder && viewModel.restaurantUrl != null
    }

    /**
     * Does nothing when the fragment has no activity; the URL is passed to RestaurantPageActivity
     * under the extra "restaurant_url".
     */
    fun openRestaurantPage(restaurantUrl: String) {
        activity?.let { activity ->
            val intent = Intent(activity, RestaurantPageActivity::class.java)
            intent.putExtra("restaurant_url", restaurantUrl)
            activity.startActivity(intent)
        }
    }

    /**
     * Passes the same links, subsale flag and analytics info on to the confirm screen, wrapping
     * each link in its confirm counterpart.
     */
    private fun buildConfirmFragment(): Fragment {
        return ConfirmFragment.createFragment(
            ConfirmGoodsLink(viewLink),
            ConfirmBarLink(presenterLink),
            isSubsale,
            analyticsScreenInfo
        )
    }

    fun onAddAssembly(assembly: ComboSetAssemblyViewModel) = addAssemblyToCart(assembly)

    /**
     * Adds the assembly as one combo set cart entry priced at its total, then asks the presenter
     * to update the view state so totals and rows follow.
     */
    private fun addAssemblyToCart(assembly: ComboSetAssemblyViewModel) {
        presenter.cartManager.let {
            it.add(
                CartItem.ComboSetItem(
                    id = assembly.id,
                    price = assembly.totalPrice
                )
            )
        }
        presenter.updateViewState()
    }

    /**
     * Public entry points matching the assembly row callbacks that BarAdapter wires up.
     */
    fun onRemoveAssembly(assembly: ComboSetAssemblyViewModel) = presenter.removeComboSetAssemblyItem(assembly)

    /**
     * Removing the last unit of an assembly goes through a confirmation dialog instead of removing
     * at once.
     */
    fun onAboutToRemoveLastAssembly(assembly: ComboSetAssemblyViewModel) = confirmRemoveLastItem(assembly)

    /**
     * Cancel leaves the cart untouched; confirming removes the assembly through
     * RemoveItemDialogClickListener.
     */
    private fun confirmRemoveLastItem(assembly: ComboSetAssemblyViewModel) {
        MaterialAlertDialogBuilder(context!!)
            .setTitle(R.string.bar_assembly_remove_last_title)
            .setMessage(R.string.bar_assembly_remove_last_text)
            .setNegativeButton(DesignR.string.common_cancel, NoOpDialogClickListener())
            .setPositiveButton(
                R.string.bar_assembly_remove_last_confirm,
                RemoveItemDialogClickListener(this, assembly)
            )
            .show()
    }

    /**
     * Turns the full content model into what the lists show: items and combo sets that match the
     * selected category, plus chips only for categories that own at least one item or combo set.
     */
    private val buildStateModelObservable = { model: BarContentViewModel ->
        val categoryIds = mutableSetOf<String?>()
        val items = model.barItems
            .filter {
                // The id is collected before the match test, so every item counts, selected or
                // not, and uncategorised items add null; chips therefore stay visible whatever is
                // selected.
                categoryIds += it.first.categoryId
                // A null selection matches every item; "category_other" matches items with no
                // category.
                it.first.categoryId matchesCategory model.selectedCategoryId
            }
        val comboSets = model.comboSets
            .filter {
                // Combo set categories are collected the same way, so a category holding only
                // combo sets still gets a chip.
                categoryIds += it.categoryId
                it.categoryId matchesCategory model.selectedCategoryId
            }
        val categories = mutableMapOf<String?, BarCategory>()
            .apply { model.barCategories.forEach { put(it.id, it) } }
        val filteredCategories = categories.toMutableMap()
            .apply { categoryIds.forEach { remove(it) } }
        val newCategories = categories.toMutableMap()
            .apply { filteredCategories.forEach { remove(it.key) } }

        val filters = mutableListOf(
            BarFilterViewModel(
                id = null,
                title = getStringRes(PaymentStrings.bar_all_filter),
                isSelected = model.selectedCategoryId == null
            )
        ) + newCategories.map {
            // newCategories keeps only categories whose id was collected: with categories A, B and
            // C and items in A plus uncategorised ones, filteredCategories is {B, C},
            // newCategories is {A}, and the chips are All, A and Other; titles are capitalized.
            BarFilterViewModel(
                id = it.value.id,
                title = it.value.title.capitalize(),
                isSelected = it.value.id == model.selectedCategoryId
            )
        } + if (newCategories.isNotEmpty() && categoryIds.contains(null)) {
            // The Other chip needs both an uncategorised item and at least one named chip; when
            // every item is uncategorised, All is the only chip.
            listOf(
                BarFilterViewModel(
                    id = "category_other",
                    title = getStringRes(PaymentStrings.bar_other_filter),
                    isSelected = model.selectedCategoryId == "category_other"
                )
            )
        } else {
            emptyList()
        }

        BarFilteredContentViewModel(
            barItems = items,
            comboSets = comboSets,
            isInHallOrder = model.isInHallOrder,
            restaurantUrl = model.restaurantUrl,
            barCategories = filters,
            banners = model.banners
        )
    }

    /**
     * The JvmName gives this extension its own JVM name; without it, it compiles to the same
     * (String, String) signature as the member below and the two clash.
     */
    @JvmName("matchesSelected")
    private infix fun String?.matchesCategory(other: String?) =
        matchesCategory(this, other)

    /**
     * A null selection matches everything, OTHER_CATEGORY matches only items without a category,
     * and any other id needs an exact match, so selecting A hides both B items and uncategorised
     * ones.
     */
    private fun matchesCategory(itemCategoryId: String?, selectedCategoryId: String?): Boolean {
        return when (selectedCategoryId) {
            null -> true
            OTHER_CATEGORY -> itemCategoryId == null
            else -> itemCategoryId == selectedCategoryId
        }
    }

    /**
     * Flattens into rows: every plain item first, then each combo set followed directly by its
     * assemblies; items a and b and combo C with assemblies x and y give a, b, C, x, y.
     */
    private fun buildItems(viewModel: BarFilteredContentViewModel): List<BarListItem> {
        return viewModel.barItems.map { BarListItem.BarItem(it.first, Quantity(it.second)) } +
            viewModel.comboSets.flatMap { comboSet ->
                listOf<BarListItem>(BarListItem.ComboSetItem(comboSet)) +
                    comboSet.assemblies.map { BarListItem.ComboSetAssemblyItem(it.first, Quantity(it.second)) }
            }
    }

    /**
     * Adapter for the filter chips; each row's MaterialButton shows the title and marks the
     * selected chip through isSelected.
     */
    internal inner class CategoryFilterAdapter(categories: List<BarFilterViewModel>) :
        ItemListAdapter<RecyclerView.ViewHolder, BarFilterViewModel>(categories, ContentFilterLayoutProvider) {
        val fragment = this@BarFragment

        override fun createViewHolder(view: View): RecyclerView.ViewHolder = CategoryViewHolder(view).apply {
            // The click listener is attached once per created holder and is given the holder, this
            // adapter and the row view.
            view.setOnClickListener(CategoryClickListener(this, this@CategoryFilterAdapter, view))
        }

        override fun bindItem(holder: RecyclerView.ViewHolder, value: BarFilterViewModel) {
            (holder as CategoryViewHolder).apply {
                value.let { category ->
                    filterButton.apply {
                        text = category.title
                        isSelected = category.isSelected
                    }
                }
            }
        }

        inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val filterButton: MaterialButton = view.findViewById(R.id.bar_content_filter_text)
        }
    }

    /**
     * Adapter for the main list: position 0 is always the header or banners row, positions 1 to
     * dataItems.size map to dataItems, and when the restaurant banner applies one more row follows
     * at dataItems.size + 1.
     */
    inner class BarAdapter(
        val viewModel: BarFilteredContentViewModel,
        initialDataItems: List<BarListItem>
    ) : ResourceAdapter<StoreViewHolder>() {
        val fragment = this@BarFragment

        /**
         * Any reassignment redraws the whole list, with no per-row diffing.
         */
        var dataItems: List<BarListItem> by Delegates.observable(initialDataItems) { _, _, _ ->
            notifyDataSetChanged()
        }

        /**
         * Holds the subscription of each banners holder this adapter creates, so the fragment can
         * cancel them all in onDestroyView.
         */
        val subscriptions: MutableList<Subscription> = mutableListOf()

        override fun getItemViewType(position: Int): Int {
            return when {
                position == 0 -> {
                    // Banners replace the plain header whenever the model has any.
                    if (viewModel.banners.isNotEmpty()) VIEW_TYPE_BANNERS else VIEW_TYPE_HEADER
                }

                // Example: with 3 data items and the banner shown, positions 1 to 3 are rows and
                // position 4 is the restaurant banner.
                shouldShowRestaurantBanner(viewModel) && position == dataItems.size + 1 -> VIEW_TYPE_RESTAURANT_BANNER
                else -> {
                    when (getItem(position)) {
                        is BarListItem.BarItem -> VIEW_TYPE_ITEM
                        is BarListItem.ComboSetItem -> VIEW_TYPE_COMBOSET
                        is BarListItem.ComboSetAssemblyItem -> VIEW_TYPE_ASSEMBLY
                        // A position with no data item gives -1, which falls through to the
                        // default item layout and CounterItemViewHolder.
                        null -> -1
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            // One extra row for position 0 and one more for the restaurant banner: 3 items with
            // the banner give 5, without it 4.
            return dataItems.size + 1 + if (shouldShowRestaurantBanner(viewModel)) 1 else 0
        }

        /**
         * Plain items and combo sets share one layout; they differ only in the holder created for
         * them.
         */
        override fun getLayoutResId(viewType: Int): Int {
            return when (viewType) {
                VIEW_TYPE_HEADER -> R.layout.store_content_header
                VIEW_TYPE_BANNERS -> R.layout.bar_banners
                VIEW_TYPE_RESTAURANT_BANNER -> R.layout.bar_restaurant_banner
                VIEW_TYPE_ASSEMBLY -> R.layout.bar_comboset_assembly
                VIEW_TYPE_ITEM, VIEW_TYPE_COMBOSET -> R.layout.store_content_item
                else -> R.layout.store_content_item
            }
        }

        override fun createViewHolder(parent: ViewGroup, view: View, viewType: Int): StoreViewHolder {
            return when (viewType) {
                VIEW_TYPE_HEADER -> StoreHeaderViewHolder(view)
                VIEW_TYPE_COMBOSET -> ComboSetViewHolder(view, picasso)
                VIEW_TYPE_ASSEMBLY -> ComboSetAssemblyViewHolder(
                    view = view,
                    picasso = picasso,
                    onAdd = { addAssemblyToCart(it) },
                    onRemove = { presenter.removeComboSetAssemblyItem(it) },
                    onAboutToRemoveLast = { confirmRemoveLastItem(it) }
                )

                VIEW_TYPE_RESTAURANT_BANNER -> RestaurantBannerViewHolder(view)
                // Auto-scroll starts as soon as the holder is created, but ticks only move the
                // carousel while the holder is attached and has more than one banner.
                VIEW_TYPE_BANNERS -> BannersViewHolder(view, viewModel.banners, picasso).also {
                    subscriptions.add(it.startAutoScroll())
                }

                else -> CounterItemViewHolder(view, picasso)
            }
        }

        /**
         * Marks a banners holder as on screen so auto-scroll ticks take effect only while it is
         * visible.
         */
        override fun onViewAttachedToWindow(holder: StoreViewHolder) {
            super.onViewAttachedToWindow(holder)
            (holder as? BannersViewHolder)?.let {
                it.bound = true
            }
        }

        override fun bindViewHolder(holder: StoreViewHolder, position: Int, viewType: Int) {
            when (viewType) {
                // The header picks the in-hall title and subtitle when the order is placed from
                // the hall, the regular pair otherwise.
                VIEW_TYPE_HEADER -> (holder as StoreHeaderViewHolder).bind(
                    R.drawable.common_popcorn_logo,
                    if (viewModel.isInHallOrder) {
                        R.string.bar_header_inhall_title
                    } else {
                        R.string.bar_header_title
                    },
                    if (viewModel.isInHallOrder) {
                        R.string.bar_header_inhall_subtitle
                    } else {
                        R.string.bar_header_subtitle
                    }
                )

                // Plain item rows bind with a counter; adding goes through a handler given this
                // adapter, the position and the holder, and removing through a reference to the
                // presenter.
                VIEW_TYPE_ITEM -> {
                    (getItem(position) as? BarListItem.BarItem)?.let {
                        (holder as CounterItemViewHolder).bindWithCounter(
                            it.item,
                            it.quantity,
                            onAddItem = CartAddItemHandler(this, position, holder),
                            onRemoveItem = RemoveItemRef(presenter)
                        )
                    }
                }

                VIEW_TYPE_COMBOSET -> {
                    (getItem(position) as? BarListItem.ComboSetItem)?.let {
                        // A price of 0 or less is passed as null, so such a combo set shows no
                        // "from" price.
                        val comboSet = it.comboSet
                        (holder as ComboSetViewHolder).bind(
                            StoreItemViewModel(
                                comboSet.id,
                                comboSet.title,
                                null,
                                comboSet.imageUrl,
                                comboSet.price.takeIf { price -> price > 0 },
                                comboSet.categoryId
                            ),
                            // The dialog is shown as a child of this fragment, so it can reach this
                            // fragment through ComboSetFragment.Callbacks.
                            ShowComboSetDialogAction(it, this, holder)
                        )
                    }
                }

                VIEW_TYPE_ASSEMBLY -> {
                    (getItem(position) as? BarListItem.ComboSetAssemblyItem)?.let {
                        val assembly = it.comboSetAssembly
                        val quantity: Quantity = it.quantity
                        with(holder as ComboSetAssemblyViewHolder) {
                            // One line per modifier group as "group: title ×N, +price".
                            content.text = assembly.content.entries.joinToString("\n", transform = PriceSummaryFormatter(this))

                            // Thumbnails of the items in the assembly are loaded through Picasso.
                            itemIcons.setThumbnails(assembly.itemIconsUrl, picasso)

                            counter.apply {
                                // The counter starts at the row's current quantity; the plus,
                                // pre-minus and minus handlers are given this holder, and the plus
                                // and minus ones also the quantity and assembly.
                                setCount(quantity.value)
                                onPlus = QuantityUpdater(this@with, quantity, assembly)
                                onPreMinus = ZeroQuantityCheck(this@with, assembly)

                                onMinus = QuantityIncrementer(this@with, quantity, assembly)
                            }

                            // Shows the assembly total as formatted money inside the
                            // store_item_price string.
                            price.text = getFormattedString(
                                R.string.store_item_price,
                                AppUtils.formatMoney(assembly.totalPrice)
                            )
                        }
                    }
                }

                // The !! relies on this row existing only when shouldShowRestaurantBanner found a
                // URL.
                VIEW_TYPE_RESTAURANT_BANNER -> (holder as RestaurantBannerViewHolder)
                    .openButton.setOnClickListener {
                        openRestaurantPage(viewModel.restaurantUrl!!)
                    }
            }
        }

        /**
         * Pairs with onViewAttachedToWindow: a detached banners holder ignores auto-scroll ticks.
         */
        override fun onViewDetachedFromWindow(holder: StoreViewHolder) {
            super.onViewDetachedFromWindow(holder)
            (holder as? BannersViewHolder)?.let {
                it.bound = false
            }
        }

        /**
         * Position 0 is the header or banners row, so data starts at position 1; positions past
         * the end, such as the restaurant row, give null instead of throwing.
         */
        private fun getItem(position: Int): BarListItem? {
            return dataItems.getOrNull(position - 1)
        }
    }

    /**
     * Row for one assembled combo set with content text, item thumbnails, a quantity counter and
     * price; the add, remove and about-to-remove-last callbacks are passed in by BarAdapter.
     */
    internal class ComboSetAssemblyViewHolder(
        view: View,
        val picasso: Picasso,
        val onAdd: (ComboSetAssemblyViewModel) -> Unit,
        val onRemove: (ComboSetAssemblyViewModel) -> Unit,
        val onAboutToRemoveLast: (ComboSetAssemblyViewModel) -> Unit
    ) : StoreViewHolder(view), AppConfigProvider {
        val content: TextView = view.findViewById(R.id.bar_comboset_assembly_content)
        val itemIcons: ThumbnailsView = view.findViewById(R.id.bar_comboset_assembly_item_icons)
        val counter: GoodsCounterView = view.findViewById(R.id.bar_comboset_assembly_counter)
        val price: TextView = view.findViewById(R.id.bar_comboset_assembly_price)

        /**
         * Lets AppConfigProvider helpers resolve resources through the item view.
         */
        override fun getResources(): Resources = itemView.resources
    }

    /**
     * Combo set row reusing the store item layout, with the assemble label put on its action
     * button once at creation.
     */
    private class ComboSetViewHolder(view: View, picasso: Picasso) : StoreItemViewHolder(view, picasso) {
        init {
            actionButton.text = getStringRes(R.string.bar_assemble_comboset)
        }

        /**
         * The price uses the "from" format, and the action button runs onAction through
         * ActionClickListener.
         */
        fun bind(item: StoreItemViewModel, onAction: () -> Unit) {
            super.bind(item, DesignR.string.price_format_from)
            actionButton.setOnClickListener(ActionClickListener(onAction))
        }
    }

    private class RestaurantBannerViewHolder(view: View) : StoreViewHolder(view) {
        val openButton: Button = view.findViewById(R.id.bar_restaurant_banner_open_button)
    }

    /**
     * Row holding a horizontally paged banner carousel: bound follows window attachment,
     * currentPosition follows the last banner seen at rest, and startAutoScroll advances from it.
     */
    internal class BannersViewHolder(view: View, banners: List<BarBanner>, picasso: Picasso) :
        StoreViewHolder(view), AppConfigProvider {
        var bound: Boolean = false
        val bannersList: RecyclerView = view.findViewById(R.id.banners_list)
        /**
         * Stays -1 until the first idle scroll, so the first auto-scroll tick goes to (-1 + 1) %
         * count, banner 0.
         */
        private var currentPosition: Int = -1
        var bannerCount: Int = 0

        private inner class BannerAdapter(
            banners: List<BarBanner>,
            private val picasso: Picasso
        ) :
            ItemListAdapter<RecyclerView.ViewHolder, BarBanner>(banners, BannerLayoutProvider) {

            private inner class BannerViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
                val banner: ImageView = view.findViewById(R.id.bar_banner_image)
                val bannerContainer: View = view.findViewById(R.id.bar_banner_container)
            }

            override fun createViewHolder(view: View): RecyclerView.ViewHolder {
                return BannerViewHolder(view)
            }

            override fun bindItem(holder: RecyclerView.ViewHolder, value: BarBanner) {
                (holder as BannerViewHolder).apply {
                    value.let {
                        // With several banners each container takes 80% of the screen width so the
                        // next one peeks in; a single banner fills the full width.
                        if (items.size > 1) {
                            bannerContainer.layoutParams.width = screenPercentToPx(80)
                            bannerContainer.requestLayout()
                        } else {
                            itemView.layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )

                            bannerContainer.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            itemView.requestLayout()
                        }

                        banner.load(
                            picasso,
                            it.image,
                            R.drawable.placeholder_bar_banner
                        )
                    }
                }
            }
        }

        init {
            // Snaps the carousel to one banner per fling.
            PagerSnapHelper().attachToRecyclerView(bannersList)
            bannerCount = banners.size

            // Banner spacing: 16dp at the outer ends and 6dp on each side between banners.
            bannersList.addItemDecoration(
                SpacingItemDecoration({ true }) { component, outRect ->
                    outRect.left = dpToPx(if (component.isFirst) 16 else 6)
                    outRect.right = dpToPx(if (!component.isLast) 6 else 16)
                }
            )

            bannersList.adapter = BannerAdapter(banners, picasso).also {
                // Position tracking is only installed when there is more than one banner to page
                // through.
                if (it.itemCount > 1) {
                    bannersList.addOnScrollListener(
                        object : RecyclerView.OnScrollListener() {
                            // When scrolling comes to rest, the last visible position becomes
                            // currentPosition, provided it is non-negative and differs from the
                            // stored one.
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)
                                (recyclerView.layoutManager as LinearLayoutManager)
                                    .findLastVisibleItemPosition()
                                    .takeIf { newState == RecyclerView.SCROLL_STATE_IDLE && it >= 0 }
                                    ?.takeIf { currentPosition != it }
                                    ?.let {
                                        currentPosition = it
                                    }
                            }
                        }
                    )
                }
            }
        }

        override fun getResources(): Resources = itemView.resources

        // Periodically scrolls to the next banner while the holder is attached
        fun startAutoScroll(): Subscription =
            Observable.interval(
                SCROLLING_PERIOD,
                SCROLLING_PERIOD,
                TimeUnit.SECONDS
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Ticks every SCROLLING_PERIOD seconds on the main thread; with 3 banners and
                    // currentPosition 2 the target is (2 + 1) % 3 = 0, wrapping back to the first
                    // banner.
                    if (bound && bannerCount > 1) {
                        bannersList.smoothScrollToPosition((currentPosition + 1) % bannerCount)
                    }
                }
    }

    /**
     * Horizontal spacing rule: 16dp on a left or right edge, 2dp on each side otherwise.
     */
    private class PositionRectAdjuster(
        private val fragment: BarFragment,
        private val model: BarFilteredContentViewModel
    ) : (ItemPositionInfo, Rect) -> Unit {
        override fun invoke(positionInfo: ItemPositionInfo, rect: Rect) {
            rect.left = fragment.dpToPx(if (positionInfo.isLeftEdge) 16 else 2)

            rect.right = fragment.dpToPx(if (!positionInfo.isRightEdge) 2 else 16)
        }
    }

    /**
     * Returns 16dp for every position, whatever the info.
     */
    private class PositionEdgeSpacing(
        private val fragment: BarFragment,
        private val model: BarFilteredContentViewModel
    ) : (ItemPositionInfo) -> Int {
        override fun invoke(info: ItemPositionInfo) = fragment.dpToPx(16)
    }


    /**
     * Accepts every position, like the { true } filters passed to SpacingItemDecoration above.
     */
    private object AlwaysTrueFilter : (ItemPositionInfo) -> Boolean {
        override fun invoke(info: ItemPositionInfo) = true
    }

    /**
     * Cancel handler that leaves the cart untouched; closing is left to the dialog itself.
     */
    private class NoOpDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // no-op
        }
    }

    /**
     * Removes the assembly through the presenter, then closes the dialog.
     */
    private class RemoveItemDialogClickListener(
        private val parent: BarFragment,
        private val assembly: ComboSetAssemblyViewModel
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            parent.presenter.removeComboSetAssemblyItem(assembly)
            dialog.dismiss()
        }
    }

    /**
     * Shows a generic error whose update action reloads content through the presenter.
     */
    private inner class ErrorRetryAction : () -> Unit {
        override fun invoke() {
            showErrorWithActionTitle(ErrorKind.GENERIC, ErrorStrings.error_action_update) {
                presenter.loadContent()
            }
        }
    }

    /**
     * Same as ErrorRetryAction, but renders the given error instead of the generic kind.
     */
    private inner class ErrorRetryWithItemAction(
        private val error: Any
    ) : () -> Unit {
        override fun invoke() {
            showErrorWithActionTitle(error, ErrorStrings.error_action_update) {
                presenter.loadContent()
            }
        }
    }

    /**
     * Opens the restaurant page for the given url when invoked.
     */
    private inner class SelectCategoryAction(
        private val url: String
    ) : () -> Unit {
        override fun invoke() {
            openRestaurantPage(url)
        }
    }

    /**
     * Makes the whole background view open the confirm screen through navigateTo under the key
     * "confirm".
     */
    private class ConfirmButtonBinder(
        private val fragment: BarFragment
    ) : (TextView, ImageView, View) -> Unit {
        override fun invoke(textView: TextView, iconView: ImageView, background: View) {
            background.setOnClickListener {
                fragment.router.navigateTo(
                    "confirm",
                    fragment.buildConfirmFragment()
                )
            }
        }
    }

    companion object {
        /**
         * Argument keys shared by newInstance and onCreate; changing one side alone makes onCreate
         * fail on its !! reads.
         */
        private const val VIEW_LINK_KEY = "viewLink"
        private const val PRESENTER_LINK_KEY = "presenterLink"
        private const val IS_SUBSALE = "isSubsale"
        private const val ANALYTICS_SCREEN_INFO = "analytics_screen_info"

        /**
         * Filter id for uncategorised items; the Other chip in buildStateModelObservable is
         * created with the same literal, so matching depends on both staying equal.
         */
        private const val OTHER_CATEGORY = "category_other"

        /**
         * View type ids for BarAdapter; they must stay distinct, and -1 is left for positions
         * without a data item.
         */
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_ITEM = 2
        private const val VIEW_TYPE_COMBOSET = 3
        private const val VIEW_TYPE_ASSEMBLY = 4
        private const val VIEW_TYPE_RESTAURANT_BANNER = 5
        private const val VIEW_TYPE_BANNERS = 6

        // Time in seconds
        private const val SCROLLING_PERIOD: Long = 5

        /**
         * Builds the combo set dialog with its presenter model stored under the "presenterModel"
         * argument.
         */
        fun newComboSetFragment(comboSetId: String): DialogFragment {
            val presenterModel = ComboSetPresenterModel(comboSetId = comboSetId)
            return ComboSetFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("presenterModel", presenterModel)
                }
            }
        }

        /**
         * Writes every argument onCreate reads, so creating the fragment any other way makes
         * onCreate throw.
         */
        fun newInstance(
            viewLink: GoodsLink,
            presenterLink: BarLink,
            isSubsale: Boolean,
            analyticsScreenInfo: AnalyticsScreenInfo
        ): Fragment = BarFragment().apply {
            arguments = Bundle().apply {
                putBoolean(IS_SUBSALE, isSubsale)
                putParcelable(VIEW_LINK_KEY, viewLink)
                putParcelable(PRESENTER_LINK_KEY, presenterLink)
                putParcelable(ANALYTICS_SCREEN_INFO, analyticsScreenInfo)
            }
        }
    }

    /**
     * Row models for BarAdapter; the class is sealed, so the when in getItemViewType covers every
     * kind of row.
     */
    sealed class BarListItem {
        data class BarItem(val item: StoreItemViewModel, val quantity: Quantity) : BarListItem()
        data class ComboSetItem(val comboSet: ComboSetViewModel) : BarListItem()
        data class ComboSetAssemblyItem(
            val comboSetAssembly: ComboSetAssemblyViewModel,
            val quantity: Quantity
        ) : BarListItem()
    }
}
