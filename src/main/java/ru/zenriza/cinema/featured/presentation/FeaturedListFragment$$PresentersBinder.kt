/*
 * Tells moxy to create FeaturedListPresenter from the fragment's viewModel and to assign it to
 * featuredListPresenter under that tag.
 */
package ru.zenriza.cinema.featured.presentation

import ru.zenriza.cinema.repertory.presentation.SinglePresenterBinder

class `FeaturedListFragment$$PresentersBinder` : SinglePresenterBinder<FeaturedListFragment, FeaturedListPresenter>(
    "featuredListPresenter", FeaturedListPresenter::class.java, { FeaturedListPresenter(it.viewModel) }, { fragment, presenter -> fragment.featuredListPresenter = presenter })
