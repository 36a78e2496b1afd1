package ru.zenriza.cinema.confirm.presentation

/**
 * Stores the received flag in the fragment and refreshes the presenter.
 *
 * @property fragment the confirm fragment.
 */
class BooleanPresenterCallback(private val fragment: ConfirmFragment) : (Boolean) -> Unit {
  /**
   * The flag is stored before the reload so the refresh already sees the new value.
   */
  override fun invoke(ready: Boolean) {
    fragment.isGooglePayReady = ready
    fragment.confirmPresenter.loadContent()
  }
}
