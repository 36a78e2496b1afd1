/*
 * Connects SearchFragment's presenter field to the presenter framework through a single field
 * binder named "presenter" with no tag. The binder creates instances with
 * SearchFragment.providePresenter and assigns them to the field by cast.
 */
package ru.zenriza.cinema.search.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SearchFragment$$PresentersBinder` : PresenterBinder<SearchFragment>() {
    override fun getPresenterFields() = mutableListOf<PresenterField<in SearchFragment>>(
			PresenterFieldBinder()
    )

	inner class PresenterFieldBinder : PresenterField<SearchFragment>("presenter", null, SearchPresenter::class.java) {
		override fun bind(target: SearchFragment, presenter: MvpPresenter<*>) {
			target.presenter = presenter as SearchPresenter
		}
		override fun providePresenter(target: SearchFragment) = SearchFragment.providePresenter()
	}
}
