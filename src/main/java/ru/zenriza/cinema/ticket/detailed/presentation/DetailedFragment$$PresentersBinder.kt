/*
 * Tells Moxy how to fill DetailedFragment.detailedPresenter. The fragment builds the presenter
 * itself through provideDetailedPresenter, and bind stores the presenter that Moxy keeps for that
 * field, cast to DetailedPresenter.
 */
package ru.zenriza.cinema.ticket.detailed.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DetailedFragment$$PresentersBinder` : PresenterBinder<DetailedFragment>() {

    override fun getPresenterFields(): List<PresenterField<in DetailedFragment>> = listOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<DetailedFragment>("detailedPresenter", null, DetailedPresenter::class.java) {
        override fun bind(target: DetailedFragment, presenter: MvpPresenter<*>) {
            target.detailedPresenter = presenter as DetailedPresenter
        }

        override fun providePresenter(target: DetailedFragment): MvpPresenter<*> = target.provideDetailedPresenter()
    }
}
