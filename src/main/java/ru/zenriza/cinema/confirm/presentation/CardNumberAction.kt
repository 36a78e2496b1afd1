package ru.zenriza.cinema.confirm.presentation

/**
 * Tracks the entered card number, stores it in the presenter and refreshes the view.
 *
 * @property fragment the confirm fragment.
 */
class CardNumberAction(private val fragment: ConfirmFragment) : (String) -> Unit {
  override fun invoke(cardNumber: String) {
    with(fragment.confirmPresenter) {
      // Tracked on every call, including repeats of the same number.
      analytics.trackBonusCardAdded()
      // The number is set before the reload so the refresh uses it.
      this.cardNumber = cardNumber
      loadContent()
    }
  }
}
