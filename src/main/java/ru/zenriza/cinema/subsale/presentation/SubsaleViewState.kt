/*
 * Moxy plumbing for the subsale screen. SubsaleViewState adds SubsaleView to the shared
 * ContentViewState over SubsaleOptions. The provider returns a new view state on each call. The
 * binder builds SubsalePresenter and stores it in the fragment's presenter field.
 */
package ru.zenriza.cinema.subsale.presentation

import moxy.MvpPresenter
import moxy.MvpView
import moxy.PresenterBinder
import moxy.ViewStateProvider
import moxy.presenter.PresenterField
import moxy.viewstate.MvpViewState
import ru.zenriza.cinema.store.common.presentation.ContentViewState

class SubsaleViewState : ContentViewState<SubsaleOptions, SubsaleView>(), SubsaleView

class `SubsalePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SubsaleViewState()
}

/** The presenter is created from the sale the fragment was opened for. */
class `SubsaleFragment$$PresentersBinder` : PresenterBinder<SubsaleFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in SubsaleFragment>> =
        mutableListOf<PresenterField<in SubsaleFragment>>(PresenterFieldBinder())

    inner class PresenterFieldBinder : PresenterField<SubsaleFragment>("presenter", null, SubsalePresenter::class.java) {
        override fun bind(target: SubsaleFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SubsalePresenter
        }

        // saleId, saleToken and hallSale are read from the fragment when Moxy asks for a
        // presenter, so their values at that moment fix the presenter's sale.
        override fun providePresenter(target: SubsaleFragment): MvpPresenter<*> =
            SubsalePresenter(target.saleId, target.saleToken, target.hallSale)
    }
}
