/*
 * Tells Moxy how to make and attach FeedbackActivity's presenter: one field, filled by bind with
 * the presenter from providePresenter.
 */
package ru.zenriza.cinema.payment.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FeedbackActivity$$PresentersBinder` : PresenterBinder<FeedbackActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in FeedbackActivity>> = mutableListOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<FeedbackActivity>("feedbackPresenter", null, FeedbackPresenter::class.java) {
        override fun bind(target: FeedbackActivity, presenter: MvpPresenter<*>) {
            target.feedbackPresenter = presenter as FeedbackPresenter
        }

        // A fresh presenter with empty fields; PaymentComponent.inject can fill them later.
        override fun providePresenter(target: FeedbackActivity): MvpPresenter<*> = FeedbackPresenter()
    }
}
