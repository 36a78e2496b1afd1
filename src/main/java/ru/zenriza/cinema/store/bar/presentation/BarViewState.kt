/*
 * Records BarView calls for replay. Screen states come from ContentViewState, and showCart is
 * forwarded to its cart command. The provider below gives BarPresenter a new BarViewState each
 * time.
 */
package ru.zenriza.cinema.store.bar.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.zenriza.cinema.store.common.presentation.ContentViewState

class BarViewState : ContentViewState<BarContentViewModel, BarView>(), BarView {
    override fun showCart(count: Int, amount: Long, oldAmount: Long?) = cart(count, amount, oldAmount)
}

class `BarPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = BarViewState()
}
