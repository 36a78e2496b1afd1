/*
 * Gives SinglePresenterBinder the tag presenter, the presenter class, a no-arg factory and a
 * lambda that stores the presenter in the fragment.
 */
package ru.zenriza.cinema.custom_filter.presentation

import ru.zenriza.cinema.repertory.presentation.SinglePresenterBinder

class `CustomFilterFragment$$PresentersBinder` : SinglePresenterBinder<CustomFilterFragment, CustomFilterPresenter>(
    "presenter", CustomFilterPresenter::class.java, { CustomFilterPresenter() }, { fragment, presenter -> fragment.presenter = presenter })
