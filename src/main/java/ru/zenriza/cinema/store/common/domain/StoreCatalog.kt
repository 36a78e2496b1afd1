/*
 * Holds the store's current product lists and sale settings in mutable fields that update replaces
 * together, and answers whether goods or bar items are present. The defaults of false and null in
 * StoreInfo describe an empty catalog before any update.
 */
package ru.zenriza.cinema.store.common.domain

import ru.zenriza.cinema.scheme.model.entity.BarBanner
import ru.zenriza.cinema.scheme.model.entity.BarCategory
import ru.zenriza.cinema.scheme.model.entity.ComboSet
import ru.zenriza.cinema.scheme.model.entity.StoreItem

class StoreCatalog {

    var goods: List<StoreItem> = emptyList()
    var bar: List<StoreItem> = emptyList()
    var combos: List<ComboSet> = emptyList()
    var barCategories: List<BarCategory> = emptyList()
    var barBanners: List<BarBanner> = emptyList()
    var info: StoreInfo = StoreInfo()

    fun update(
        goods: List<StoreItem>,
        bar: List<StoreItem>,
        isInHallSale: Boolean,
        restaurantUrl: String?,
        barCategories: List<BarCategory>,
        barBanners: List<BarBanner>
    ) {
        this.goods = goods
        this.bar = bar
        // Combos are not among update's parameters and are cleared here, so right after update
        // hasBarOrCombos depends only on bar until combos is assigned directly.
        this.combos = emptyList()
        this.info = StoreInfo(isInHallSale, restaurantUrl)
        this.barCategories = barCategories
        this.barBanners = barBanners
    }

    fun hasGoods() = goods.isNotEmpty()

    fun hasBarOrCombos(): Boolean = bar.isNotEmpty() || combos.isNotEmpty()

    data class StoreInfo(
        val isInHallSale: Boolean = false,
        val restaurantUrl: String? = null
    )
}
