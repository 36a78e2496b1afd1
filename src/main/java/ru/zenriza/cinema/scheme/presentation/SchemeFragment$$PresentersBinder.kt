/*
 * Moxy presenter binder for SchemeFragment. It declares a single presenter field,
 * "schemePresenter". Moxy calls providePresenter to create a SchemePresenter from the fragment's
 * links, then bind to assign it back to the fragment.
 */
package ru.zenriza.cinema.scheme.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SchemeFragment$$PresentersBinder` : PresenterBinder<SchemeFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in SchemeFragment>> {
        return mutableListOf(SchemePresenterField())
    }

    inner class SchemePresenterField :
        PresenterField<SchemeFragment>("schemePresenter", null, SchemePresenter::class.java) {
        override fun bind(`object`: SchemeFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy supplies a presenter of another type.
            `object`.schemePresenter = presenter as SchemePresenter
        }

        override fun providePresenter(`object`: SchemeFragment): MvpPresenter<*> {
            // The fragment's presenterLink and viewLink must be set before this runs, since they
            // are passed to the constructor.
            return SchemePresenter(`object`.presenterLink, `object`.viewLink)
        }
    }
}
