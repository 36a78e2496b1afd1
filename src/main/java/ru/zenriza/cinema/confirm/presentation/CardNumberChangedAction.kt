package ru.zenriza.cinema.confirm.presentation

/**
 * Clears the notified error once the card number changes.
 *
 * @property fragment the confirm fragment.
 */
class CardNumberChangedAction(private val fragment: ConfirmFragment) : (String) -> Unit {
  override fun invoke(number: String) {
    // Any change to the number clears the error, whatever the new value is.
    fragment.content?.takeIf { it.isHasCardNumberError }?.let { fragment.showContent(it.copy(isHasCardNumberError = false)) }
  }
}
