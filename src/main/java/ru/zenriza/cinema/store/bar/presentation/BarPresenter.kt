/*
 * Builds the bar screen's content from the store catalog and the cart, and keeps it in step as
 * combo set assemblies go in and out of the cart. buildViewModel reads the catalog, cart counts
 * and saved assemblies afresh on each call; createSource wraps it for loading, and the cart
 * actions call it directly after an assembly is saved or removed. Every attach and every cart
 * action also calls updateViewState, so the cart summary follows each change. The injected fields
 * must be set before any of these run.
 */
package ru.zenriza.cinema.store.bar.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.util.tryParseUri
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.scheme.model.entity.ComboSet
import ru.zenriza.cinema.store.common.domain.CartItem
import ru.zenriza.cinema.store.common.domain.CartManager
import ru.zenriza.cinema.store.common.domain.ComboSetManager
import ru.zenriza.cinema.store.common.domain.ComboSetManager.ComboSetAssembly
import ru.zenriza.cinema.store.common.domain.DiscountProcessor
import ru.zenriza.cinema.store.common.domain.StoreCatalog
import ru.zenriza.cinema.store.common.presentation.CartBindable
import ru.zenriza.cinema.store.common.presentation.StoreItemViewModel
import rx.Observable

@InjectViewState
class BarPresenter : ContentPresenter<BarContentViewModel, BarView>(), ErrorHandlingPresenter, CartBindable<BarView> {

    /**
     * Copied into every view model built; nothing in this class writes it.
     */
    var selectedCategoryId: String? = null

    /**
     * Synchronous and uncached: every call rereads the catalog and the cart.
     */
    fun buildViewModel(): BarContentViewModel {
        val barItems = goodsStore.bar.map {
            StoreItemViewModel(
                id = it.id,
                title = it.title,
                description = it.description,
                image = it.image?.tryParseUri(),
                price = it.price,
                categoryId = it.categoryId
            )
        }
        // Only bar items are counted; a bar item with no entry here shows a count of 0.
        val cartCounts = cartManager.findItems(CartAddedFilter)
        // Counts are matched by id with a linear search; if two entries share an id, the first
        // wins.
        return BarContentViewModel(
            barItems = barItems.map { item ->
                item to (cartCounts.firstOrNull { it.first.id == item.id }?.second ?: 0)
            },
            comboSets = goodsStore.combos.map { comboSet ->
                comboSet.toComboSetViewModel()
            },
            isInHallOrder = goodsStore.info.isInHallSale,
            restaurantUrl = goodsStore.info.restaurantUrl,
            barCategories = goodsStore.barCategories,
            selectedCategoryId = selectedCategoryId,
            banners = goodsStore.barBanners
        )
    }

    companion object {

        /**
         * Keeps bar items only, so combo sets in the cart never add to a bar item's count.
         */
        private val BarPresenter.CartAddedFilter: (CartItem) -> Boolean
            get() = { it is CartItem.BarItem }

        /**
         * Each read builds a new model.
         */
        private inline val BarPresenter.viewModel: BarContentViewModel
            get() = buildViewModel()

        /**
         * Example: a group "Drinks" holding cola (id c, price 50) twice and water (id w, no price)
         * gives "Drinks" to [cola, count 2, increase 100] and [water, count 1, increase 0]. Groups
         * that share a title collapse to one key, the later group winning. itemIconsUrl keeps one
         * entry per item, duplicates included.
         */
        internal fun ComboSetAssembly.toAssemblyViewModel(comboSetId: String): ComboSetAssemblyViewModel =
            ComboSetAssemblyViewModel(
                id = id,
                comboSetId = comboSetId,
                // modifiers of a group are merged by id, each with its count and summed price
                content = modifiers.mapKeys { it.key.title }.mapValues { (_, group) ->
                    group.items.groupBy { it.id }.map {
                        // groupBy never yields an empty list, so index 0 is always present.
                        ComboSetModifierViewModel(
                            title = it.value[0].title,
                            selectedCount = it.value.size,
                            priceIncrease = it.value.mapNotNull { item -> item.price }.sum()
                        )
                    }
                },
                itemIconsUrl = modifiers.values.flatMap { it.items }.map { it.image?.tryParseUri() },
                totalPrice = totalPrice
            )
    }

    @Inject
    override lateinit var errorHandler: ErrorHandler

    @Inject
    lateinit var cartManager: CartManager

    @Inject
    lateinit var discountProcessor: DiscountProcessor

    @Inject
    lateinit var goodsStore: StoreCatalog

    @Inject
    lateinit var comboSetManager: ComboSetManager

    @Inject
    override lateinit var analytics: AnalyticsEvents

    /**
     * Tags errors shown by the error handling with the bar screen.
     */
    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.ONLINE_BAR

    /**
     * Moxy calls this once per presenter, so the screen is tracked once, not on each reattach.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analytics.trackScreen(AnalyticsEvents.Screen.ONLINE_BAR)
    }

    /**
     * fromCallable defers the build until subscription and turns a thrown exception into an error
     * event.
     */
    override fun createSource(): Observable<BarContentViewModel> =
        Observable.fromCallable { viewModel }

    /**
     * Runs on every attach, including after the view is recreated.
     */
    override fun attachView(view: BarView?) {
        super.attachView(view)

        loadContent()
        updateViewState()
    }

    /**
     * A missing price becomes 0. Each assembly's count is looked up with a ComboSetItem built from
     * its id and total price, the same key the two cart actions below use.
     */
    private fun ComboSet.toComboSetViewModel(): ComboSetViewModel {
        val comboSet = this
        return ComboSetViewModel(
            id = comboSet.id,
            title = comboSet.title,
            imageUrl = comboSet.image?.tryParseUri(),
            price = comboSet.price ?: 0,
            assemblies = comboSetManager.assemblies(comboSet.id).map { assembly ->
                val item = CartItem.ComboSetItem(assembly.id, assembly.totalPrice)
                assembly.toAssemblyViewModel(comboSet.id) to cartManager.countOf(item)
            },
            categoryId = categoryId
        )
    }

    /**
     * The assembly is saved and the content rebuilt only when it was not in the cart before; cart
     * info is refreshed in every case.
     */
    fun addComboSetToCart(viewModel: ComboSetAssemblyViewModel) {
        with(viewModel) {
            val newCartItem = CartItem.ComboSetItem(id, totalPrice)
            // Read before adding, so zero marks the first unit of this assembly.
            val quantity = cartManager.countOf(newCartItem)
            cartManager.add(newCartItem)
            if (quantity == 0) {
                comboSetManager.saveAssembly(comboSetId, id)
                // Rebuilt after saveAssembly so that assemblies() already lists the new one.
                viewState.showContent(buildViewModel())
            }
        }
        // Cart summary is refreshed even when the content is not rebuilt.
        updateViewState()
    }

    /**
     * Removing the last unit also drops the assembly from the combo set's list.
     */
    fun removeComboSetAssemblyItem(viewModel: ComboSetAssemblyViewModel) {
        with(viewModel) {
            val cartItem = CartItem.ComboSetItem(id, totalPrice)
            cartManager.remove(cartItem)
            // Checked after removal, so the assembly is also dropped when it had no units before
            // this call.
            if (cartManager.countOf(cartItem) == 0) {
                comboSetManager.removeAssembly(comboSetId, id)
                viewState.showContent(buildViewModel())
            }
        }
        updateViewState()
    }

    fun updateViewState() {
        // Pushes the current cart and its discounts to the view.
        bindCart(viewState, cartManager, discountProcessor)
    }
}
