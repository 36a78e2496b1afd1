/*
 * The goods screen contract, combining content display of GoodsContentViewModel with the store
 * view.
 */
package ru.zenriza.cinema.store.goods.presentation

import ru.zenriza.cinema.g.strategy.BaseView2
import ru.zenriza.cinema.store.common.presentation.StoreView

interface GoodsView: BaseView2<GoodsContentViewModel>, StoreView
