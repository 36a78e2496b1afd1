/*
 * Gives Moxy the fragment's presenter field: Moxy calls providePresenter for a new
 * CitySelectorPresenter, then bind stores it in the fragment.
 */
package ru.zenriza.cinema.city.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CitySelectorFragment$$PresentersBinder` : PresenterBinder<CitySelectorFragment>() {

    /**
     * This fragment has a single presenter field.
     */
    override fun getPresenterFields(): List<PresenterField<in CitySelectorFragment>> = listOf(PresenterBinding())

    inner class PresenterBinding :
        PresenterField<CitySelectorFragment>("presenter", null, CitySelectorPresenter::class.java) {
        override fun bind(target: CitySelectorFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter makes exactly this type.
            target.presenter = presenter as CitySelectorPresenter
        }

        override fun providePresenter(target: CitySelectorFragment): MvpPresenter<*> = CitySelectorPresenter()
    }
}
