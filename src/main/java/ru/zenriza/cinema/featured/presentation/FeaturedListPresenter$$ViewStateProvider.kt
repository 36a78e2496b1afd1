/*
 * Gives moxy the view state for FeaturedListPresenter: a BaseViewState over FeaturedContent that
 * also implements FeaturedListView.
 */
package ru.zenriza.cinema.featured.presentation

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.zenriza.cinema.repertory.presentation.BaseViewState

class `FeaturedListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = object : BaseViewState<FeaturedContent, FeaturedListView>(), FeaturedListView {}
}
