/*
 * Builds the goods screen content from the catalog and the current cart, and hands the view, cart
 * manager and discount processor to bindCart. Every attach reloads the content and rebinds the
 * cart, but the screen analytics event fires only on the first attach. createSource maps catalog
 * goods to view models, looks up each item's quantity among the cart's goods entries, and asks the
 * catalog whether bar or combo items exist. The injected fields are lateinit, so they must be set
 * before the view first attaches.
 */
package ru.zenriza.cinema.store.goods.presentation

import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.util.tryParseUri
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.store.common.domain.CartItem
import ru.zenriza.cinema.store.common.domain.CartManager
import ru.zenriza.cinema.store.common.domain.DiscountProcessor
import ru.zenriza.cinema.store.common.domain.StoreCatalog
import ru.zenriza.cinema.store.common.presentation.CartBindable
import ru.zenriza.cinema.store.common.presentation.StoreItemViewModel
import rx.Observable

@InjectViewState
class GoodsPresenter : ContentPresenter<GoodsContentViewModel, GoodsView>(), CartBindable<GoodsView> {
    lateinit var goodsStore: StoreCatalog
    lateinit var cartManager: CartManager
    override lateinit var errorHandler: ru.zenriza.cinema.error.domain.handler.ErrorHandler
    lateinit var discountProcessor: DiscountProcessor
    override lateinit var analytics: AnalyticsEvents

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.GOODS

    override fun attachView(view: GoodsView) {
        super.attachView(view)
        // This runs on every attach, not only the first, so quantities are reread from the cart
        // each time the view returns.
        loadContent()
        bindViewState()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analytics.trackScreen(AnalyticsEvents.Screen.GOODS)
    }

    fun bindViewState() {
        bindCart(viewState, cartManager, discountProcessor)
    }

    override fun createSource(): Observable<GoodsContentViewModel> {
        // fromCallable defers the catalog and cart reads until subscription, and an exception
        // thrown inside becomes an onError.
        return Observable.fromCallable {
            val goodsViewModels = goodsStore.goods.map {
                StoreItemViewModel(
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    image = it.image?.tryParseUri(),
                    price = it.price
                )
            }
            // Each result pairs an entry whose id is matched against view model ids with the
            // quantity held in the cart.
            val amountGoods = cartManager.findItems { it is CartItem.GoodsItem }
            val availableGoods = goodsViewModels.map {
                // Goods absent from the cart get 0. For example, a cart holding item a twice gives
                // (a, 2) and (b, 0). If an id appears twice, the first match wins.
                Pair(it, amountGoods.firstOrNull { good -> good.first.id == it.id }?.second ?: 0)
            }
            GoodsContentViewModel(
                goods = availableGoods,
                barAvailable = goodsStore.hasBarOrCombos()
            )
        }
    }
}
