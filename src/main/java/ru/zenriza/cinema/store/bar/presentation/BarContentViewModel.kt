/*
 * Immutable snapshot of everything the bar screen shows, rebuilt whole on each change.
 */
package ru.zenriza.cinema.store.bar.presentation

import ru.zenriza.cinema.scheme.model.entity.BarBanner
import ru.zenriza.cinema.scheme.model.entity.BarCategory
import ru.zenriza.cinema.store.common.presentation.StoreItemViewModel

/**
 * In barItems each item is paired with its cart count, zero when absent.
 */
data class BarContentViewModel(
    val barItems: List<Pair<StoreItemViewModel, Int>>,
    val comboSets: List<ComboSetViewModel>,
    val isInHallOrder: Boolean,
    val restaurantUrl: String?,
    val barCategories: List<BarCategory>,
    val selectedCategoryId: String?,
    val banners: List<BarBanner>
)
