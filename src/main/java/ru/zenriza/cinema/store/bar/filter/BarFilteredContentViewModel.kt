/*
 * Immutable snapshot grouping bar items, each paired with an Int, together with combo sets, filter
 * categories, banners, an optional restaurant URL and an in-hall flag.
 */
package ru.zenriza.cinema.store.bar.filter

import ru.zenriza.cinema.scheme.model.entity.BarBanner
import ru.zenriza.cinema.store.bar.presentation.ComboSetViewModel
import ru.zenriza.cinema.store.common.presentation.StoreItemViewModel

/**
 * Generated equals compares all six fields, including list contents, so copies with identical data
 * are equal.
 */
data class BarFilteredContentViewModel(
        val barItems: List<Pair<StoreItemViewModel, Int>>,
        val comboSets: List<ComboSetViewModel>,
        val isInHallOrder: Boolean,
        val restaurantUrl: String?,
        val barCategories: List<BarFilterViewModel>,
        val banners: List<BarBanner>

)
