/*
 * Tells Moxy how to create and attach the fragment's presenter: one field binding, tagged
 * "presenter", builds a CinemaFeedbackPresenter from the fragment's presenterModel and stores it
 * in the fragment's presenter field.
 */
package ru.zenriza.cinema.menu.cinema_feedback

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `CinemaFeedbackFragment$$PresentersBinder` : PresenterBinder<CinemaFeedbackFragment>() {
    inner class PresenterFieldBinding : PresenterField<CinemaFeedbackFragment>(
        "presenter",
        null,
        CinemaFeedbackPresenter::class.java
    ) {
        override fun bind(target: CinemaFeedbackFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CinemaFeedbackPresenter
        }

        override fun providePresenter(target: CinemaFeedbackFragment): MvpPresenter<*> {
            // This is read when the presenter is created, so the fragment must assign
            // presenterModel first.
            val presenterModel = target.presenterModel
            return CinemaFeedbackPresenter(presenterModel)
        }
    }

    override fun getPresenterFields() = mutableListOf<PresenterField<in CinemaFeedbackFragment>>(
        PresenterFieldBinding()
    )
}
