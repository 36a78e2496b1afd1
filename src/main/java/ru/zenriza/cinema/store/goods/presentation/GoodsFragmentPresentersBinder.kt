/*
 * Tells Moxy how to fill GoodsFragment's presenter field. The list is rebuilt on each call and
 * holds one entry. Binding casts the supplied presenter to GoodsPresenter, throwing
 * ClassCastException for any other class, and creation is left to GoodsFragment.providePresenter.
 */
package ru.zenriza.cinema.store.goods.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Registers a single presenter field, GoodsFragment.presenter, created by the companion's provider.
 */
class `GoodsFragment$$PresentersBinder` : PresenterBinder<GoodsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in GoodsFragment>> =
        mutableListOf<PresenterField<in GoodsFragment>>(PresenterFieldBinder())

    inner class PresenterFieldBinder : PresenterField<GoodsFragment>("presenter", null, GoodsPresenter::class.java) {
        override fun bind(target: GoodsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as GoodsPresenter
        }

        override fun providePresenter(target: GoodsFragment): MvpPresenter<*> = GoodsFragment.providePresenter()
    }
}
