/*
 * View contract joining bar content display with the shared store view.
 */
package ru.zenriza.cinema.store.bar.presentation

import ru.zenriza.cinema.g.strategy.BaseView2
import ru.zenriza.cinema.store.common.presentation.StoreView

interface BarView : BaseView2<BarContentViewModel>, StoreView
