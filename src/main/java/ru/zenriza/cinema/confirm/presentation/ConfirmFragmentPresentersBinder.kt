/*
 * Lets Moxy build the confirm fragment's presenter and write it back into the fragment. Its single
 * field descriptor creates a ConfirmPresenter from the fragment's analytics screen info, then
 * assigns the bound instance to confirmPresenter.
 */
package ru.zenriza.cinema.confirm.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

public class `ConfirmFragment$$PresentersBinder` : PresenterBinder<ConfirmFragment>() {
  public override fun getPresenterFields(): MutableList<PresenterField<in ConfirmFragment>> =
      mutableListOf<PresenterField<in ConfirmFragment>>(ConfirmPresenterField())

  public inner class ConfirmPresenterField :
      PresenterField<ConfirmFragment>("confirmPresenter", null, ConfirmPresenter::class.java) {
    public override fun bind(target: ConfirmFragment, presenter: MvpPresenter<*>) {
      // The cast throws if a presenter of another type arrives.
      target.confirmPresenter = presenter as ConfirmPresenter
    }

    public override fun providePresenter(target: ConfirmFragment): MvpPresenter<*> =
        ConfirmPresenter(analyticsScreenInfo = target.analyticsScreenInfo)
  }
}
