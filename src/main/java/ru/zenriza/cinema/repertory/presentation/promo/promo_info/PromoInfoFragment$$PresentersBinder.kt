/*
 * Hands SinglePresenterBinder the tag "presenter", the PromoInfoPresenter class, a factory for a
 * new instance and a setter that stores it in the fragment.
 */
package ru.zenriza.cinema.repertory.presentation.promo.promo_info

import ru.zenriza.cinema.repertory.presentation.SinglePresenterBinder

class `PromoInfoFragment$$PresentersBinder` : SinglePresenterBinder<PromoInfoFragment, PromoInfoPresenter>(
    "presenter", PromoInfoPresenter::class.java, { PromoInfoPresenter() }, { fragment, presenter -> fragment.presenter = presenter })
