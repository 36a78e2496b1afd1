package ru.zenriza.cinema.menu.main.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds the "presenter" field; the presenter comes from providePresenter, so presenterModel must be
 * set before super.onCreate.
 */
class `MenuFragment$$PresentersBinder` : PresenterBinder<MenuFragment>() {

    override fun getPresenterFields(): List<PresenterField<in MenuFragment>> = listOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<MenuFragment>("presenter", null, MenuPresenter::class.java) {
        override fun bind(target: MenuFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MenuPresenter
        }

        override fun providePresenter(target: MenuFragment): MvpPresenter<*> = target.providePresenter()
    }
}
