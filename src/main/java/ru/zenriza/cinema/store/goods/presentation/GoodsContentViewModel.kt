/*
 * The goods screen content: each catalog item paired with its cart quantity, plus a flag for bar
 * or combo availability.
 */
package ru.zenriza.cinema.store.goods.presentation

import ru.zenriza.cinema.store.common.presentation.StoreItemViewModel

data class GoodsContentViewModel(
    val goods: List<Pair<StoreItemViewModel, Int>>,
    val barAvailable: Boolean
)
