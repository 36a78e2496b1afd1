/*
 * Tells Moxy how to create and attach the `presenter` field of PhoneFragment. getPresenterFields
 * returns a single binder. Moxy calls providePresenter to build the instance and then bind to
 * store it in the fragment.
 */
package ru.zenriza.cinema.code.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PhoneFragment$$PresentersBinder` : PresenterBinder<PhoneFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in PhoneFragment>> {
        return mutableListOf<PresenterField<in PhoneFragment>>(PresenterFieldBinder())
    }

    inner class PresenterFieldBinder : PresenterField<PhoneFragment>(
        "presenter",
        null,
        PhonePresenter::class.java) {
        override fun providePresenter(delegateTarget: PhoneFragment): MvpPresenter<*> {
            return PhoneFragment.createPresenter()
        }

        override fun bind(delegateTarget: PhoneFragment, presenter: MvpPresenter<*>?) {
            // Writing into the field is why PhoneFragment.presenter cannot be private.
            delegateTarget.presenter = presenter as PhonePresenter
        }
    }
}
