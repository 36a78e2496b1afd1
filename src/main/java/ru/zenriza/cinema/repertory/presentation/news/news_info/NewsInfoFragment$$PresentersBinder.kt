/*
 * Hands SinglePresenterBinder the tag "presenter", the presenter class, a factory that builds a
 * new NewsInfoPresenter and a setter that writes it into the fragment.
 */
package ru.zenriza.cinema.repertory.presentation.news.news_info

import ru.zenriza.cinema.repertory.presentation.SinglePresenterBinder

class `NewsInfoFragment$$PresentersBinder` : SinglePresenterBinder<NewsInfoFragment, NewsInfoPresenter>(
    "presenter", NewsInfoPresenter::class.java, { NewsInfoPresenter() }, { fragment, presenter -> fragment.presenter = presenter })
