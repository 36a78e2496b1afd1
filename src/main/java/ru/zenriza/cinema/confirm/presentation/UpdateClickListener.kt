package ru.zenriza.cinema.confirm.presentation

import android.view.View

/**
 * Refreshes the presenter on click.
 *
 * @property action the error handling action.
 */
class UpdateClickListener(private val action: ErrorUpdateAction) : (View) -> Unit {
  /**
   * The clicked view is ignored. The presenter is read at click time, so it uses whichever
   * presenter is bound then.
   */
  override fun invoke(view: View) = action.fragment.confirmPresenter.loadContent()
}
