/*
 * Loads the store contents for a sale and reduces them to SubsaleOptions flags, which the fragment
 * uses to pick its first screen. createSource chooses the hall bar request or the sale goods
 * request by hallSale. It writes the response into the shared StoreCatalog through update, then
 * reads both flags back from that same catalog, so update must run before the has... checks. All
 * injected fields are lateinit and must be set by the fragment's component before createSource
 * runs.
 */
package ru.zenriza.cinema.subsale.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.scheme.model.entity.StoreItem
import ru.zenriza.cinema.store.common.domain.StoreCatalog
import ru.zenriza.cinema.subsale.model.SubsaleService

@InjectViewState
class SubsalePresenter(
    private val saleId: String,
    private val saleToken: String,
    private val hallSale: Boolean
) : ContentPresenter<SubsaleOptions, SubsaleView>(),
        ErrorHandlingPresenter {

    @Inject
    lateinit var service: SubsaleService

    @Inject
    lateinit var goodsStore: StoreCatalog

    @Inject
    override lateinit var errorHandler: ErrorHandler

    @Inject
    override lateinit var analytics: AnalyticsEvents

    override fun getErrorView(): AnalyticsEvents.Screen {
        return AnalyticsEvents.Screen.SUBSALE
    }

    /**
     * For a hall sale the goods list passed to the catalog is empty and isEnabled is fixed to
     * false, so the fragment can only go to the bar or confirm screen; only isActive depends on
     * the catalog.
     */
    override fun createSource() =
        when (hallSale) {
            true -> service.getHallBar(saleId, saleToken)
                .map {
                    // Positional destructuring, so the response's first four components must be,
                    // in order, the items holder, combos, categories and banners.
                    val (hallBarItems, combos, categories, banners) = it
                    goodsStore.update(
                        listOf(),
                        hallBarItems.items,
                        hallSale,
                        combos,
                        categories,
                        banners
                    )
                    SubsaleOptions(
                        isEnabled = false,
                        isActive = goodsStore.hasBarOrCombos()
                    )
                }
            false -> service.getSaleGoods(
                saleId = saleId,
                saleToken = saleToken
            ).map {
                // Only goods marked specific are stored; combos are passed as null and the hall
                // flag as false on this branch.
                goodsStore.update(
                    it.goods.filter(StoreItem::specific),
                    it.bar.items,
                    false,
                    null,
                    it.bar.categories,
                    it.bar.banners
                )
                // Both flags are read from the catalog that was just updated, not from the
                // response itself.
                SubsaleOptions(
                    isEnabled = goodsStore.hasGoods(),
                    isActive = goodsStore.hasBarOrCombos()
                )
            }
        }
}
