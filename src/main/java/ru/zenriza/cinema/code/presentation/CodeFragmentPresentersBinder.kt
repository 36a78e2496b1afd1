/*
 * Moxy binder for CodeFragment: it declares the one presenter field, builds CodePresenter from the
 * fragment's presenterModel and writes it into the fragment's presenter property.
 */
package ru.zenriza.cinema.code.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

internal class `CodeFragment$$PresentersBinder` : PresenterBinder<CodeFragment>() {

    override fun getPresenterFields(): List<PresenterField<in CodeFragment>> =
            listOf(PresenterBinding())


    inner class PresenterBinding : PresenterField<CodeFragment>(
            "presenter",
            null,
            CodePresenter::class.java
    ) {
        override fun bind(delegated: CodeFragment, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as CodePresenter
        }

        // Throws if presenterModel is still null, which is why CodeFragment sets it before
        // super.onCreate.
        override fun providePresenter(delegated: CodeFragment): MvpPresenter<*> = CodePresenter(delegated.presenterModel!!)
    }
}
