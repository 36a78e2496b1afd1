/*
 * Gives Moxy the view state of NewsInfoPresenter: on each call, a new anonymous BaseView2State
 * over ArticleContent that also implements NewsInfoView.
 */
package ru.zenriza.cinema.repertory.presentation.news.news_info

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.zenriza.cinema.repertory.presentation.BaseView2State

class `NewsInfoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = object : BaseView2State<ArticleContent, NewsInfoView>(), NewsInfoView {}
}
