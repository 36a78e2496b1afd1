/*
 * Moxy presenter binder for BarFragment: it registers one field, "presenter" of type BarPresenter,
 * creates the instance through the fragment's providePresenter and writes the instance Moxy
 * supplies back into that property.
 */
package ru.zenriza.cinema.store.bar.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BarFragment$$PresentersBinder` : PresenterBinder<BarFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in BarFragment>> {
        return mutableListOf<PresenterField<in BarFragment>>(PresenterFieldBinder())
    }

    inner class PresenterFieldBinder
        : PresenterField<BarFragment>(
            "presenter",
            null,
            BarPresenter::class.java
        ) {
        override fun bind(target: BarFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BarPresenter
        }

        override fun providePresenter(target: BarFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
