/*
 * Gives Moxy the view state of AllNewsPresenter: an anonymous BaseViewState over AllNewsViewModel
 * that also implements AllNewsView.
 */
package ru.zenriza.cinema.repertory.presentation.news

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.zenriza.cinema.repertory.presentation.BaseViewState

class `AllNewsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = object : BaseViewState<AllNewsViewModel, AllNewsView>(), AllNewsView {}
}
