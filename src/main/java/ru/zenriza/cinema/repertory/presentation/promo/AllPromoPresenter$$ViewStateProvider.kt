/*
 * Gives Moxy a new anonymous BaseViewState over AllPromoViewModel, which also implements
 * AllPromoView, as the view state of AllPromoPresenter.
 */
package ru.zenriza.cinema.repertory.presentation.promo

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.zenriza.cinema.repertory.presentation.BaseViewState

class `AllPromoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = object : BaseViewState<AllPromoViewModel, AllPromoView>(), AllPromoView {}
}
