/*
 * Binds the presenter field of RepertoryFragment to a new RepertoryPresenter, made with its
 * no-argument constructor through SinglePresenterBinder.
 */
package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.repertory.presentation.SinglePresenterBinder

class `RepertoryFragment$$PresentersBinder` : SinglePresenterBinder<RepertoryFragment, RepertoryPresenter>(
    "presenter", RepertoryPresenter::class.java, { RepertoryPresenter() }, { fragment, presenter -> fragment.presenter = presenter })
