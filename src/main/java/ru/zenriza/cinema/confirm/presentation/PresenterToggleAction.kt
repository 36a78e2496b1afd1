package ru.zenriza.cinema.confirm.presentation

/**
 * Forwards the toggle state to the presenter.
 *
 * @property fragment the confirm fragment.
 */
class PresenterToggleAction(private val fragment: ConfirmFragment) : (Boolean) -> Unit {
  /**
   * The checked state goes straight through with no local bookkeeping.
   */
  override fun invoke(isChecked: Boolean) = fragment.confirmPresenter.switchBonusMode(isChecked)
}
