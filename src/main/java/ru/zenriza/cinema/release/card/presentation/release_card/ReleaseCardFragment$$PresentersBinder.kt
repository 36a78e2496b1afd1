/*
 * Moxy uses this binder to fill ReleaseCardFragment's presenter. providePresenter asks the
 * fragment, which injects the new presenter through its ReleaseCardComponent. bind then casts the
 * presenter and stores it in the fragment's presenter field.
 */
package ru.zenriza.cinema.release.card.presentation.release_card

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder of the fragment's presenter field; the fragment's own providePresenter builds it.
 */
class `ReleaseCardFragment$$PresentersBinder` : PresenterBinder<ReleaseCardFragment>() {

    override fun getPresenterFields(): List<PresenterField<in ReleaseCardFragment>> = listOf(PresenterBinding())

    inner class PresenterBinding :
        PresenterField<ReleaseCardFragment>("presenter", null, ReleaseCardPresenter::class.java) {
        override fun bind(target: ReleaseCardFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ReleaseCardPresenter
        }

        override fun providePresenter(target: ReleaseCardFragment): MvpPresenter<*> = target.providePresenter()
    }
}
