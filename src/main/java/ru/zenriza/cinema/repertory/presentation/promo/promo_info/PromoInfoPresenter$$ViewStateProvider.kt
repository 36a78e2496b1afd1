/*
 * Gives Moxy a new PromoInfoViewState on each getViewState call as the view state of
 * PromoInfoPresenter.
 */
package ru.zenriza.cinema.repertory.presentation.promo.promo_info

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PromoInfoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = PromoInfoViewState()
}
