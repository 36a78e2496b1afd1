/*
 * Binds the presenter field of CinemaInfoFragment to a new CinemaInfoPresenter, made with its
 * no-argument constructor through SinglePresenterBinder.
 */
package ru.zenriza.cinema.repertory.presentation.info

import ru.zenriza.cinema.repertory.presentation.SinglePresenterBinder

class `CinemaInfoFragment$$PresentersBinder` : SinglePresenterBinder<CinemaInfoFragment, CinemaInfoPresenter>(
    "presenter", CinemaInfoPresenter::class.java, { CinemaInfoPresenter() }, { fragment, presenter -> fragment.presenter = presenter })
