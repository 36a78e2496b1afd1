/*
 * Binds the presenter field of AllNewsFragment to a new AllNewsPresenter, made with its
 * no-argument constructor through SinglePresenterBinder.
 */
package ru.zenriza.cinema.repertory.presentation.news

import ru.zenriza.cinema.repertory.presentation.SinglePresenterBinder

class `AllNewsFragment$$PresentersBinder` : SinglePresenterBinder<AllNewsFragment, AllNewsPresenter>(
    "presenter", AllNewsPresenter::class.java, { AllNewsPresenter() }, { fragment, presenter -> fragment.presenter = presenter })
