/*
 * Supplies a fresh GoodsViewState each time Moxy asks for the presenter's view state.
 */
package ru.zenriza.cinema.store.goods.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `GoodsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return GoodsViewState()
    }
}
