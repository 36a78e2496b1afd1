/*
 * Hands SinglePresenterBinder the tag "presenter", a factory for a new AllPromoPresenter and a
 * setter that stores it in the fragment.
 */
package ru.zenriza.cinema.repertory.presentation.promo

import ru.zenriza.cinema.repertory.presentation.SinglePresenterBinder

class `AllPromoFragment$$PresentersBinder` : SinglePresenterBinder<AllPromoFragment, AllPromoPresenter>(
    "presenter", AllPromoPresenter::class.java, { AllPromoPresenter() }, { fragment, presenter -> fragment.presenter = presenter })
