package ru.zenriza.cinema.confirm.presentation

/**
 * Clears the card number and phone in the presenter and refreshes the view.
 *
 * @property fragment the confirm fragment.
 */
class ClearPaymentDetailsAction(private val fragment: ConfirmFragment) : () -> Unit {
  override fun invoke() {
    with(fragment.confirmPresenter) {
      // The in-memory values and the saved ones are both cleared. The reload runs last, so the
      // view sees the nulls.
      cardNumber = null
      cardPhone = null
      saveCardNumber(null)
      saveCardPhone(null)
      loadContent()
    }
  }
}
