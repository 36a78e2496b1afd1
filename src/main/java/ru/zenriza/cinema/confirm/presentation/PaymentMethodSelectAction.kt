package ru.zenriza.cinema.confirm.presentation

import ru.zenriza.cinema.confirm.presentation.model.toPaymentMethodType

/**
 * Switches payment method to the selected value and refreshes the view.
 *
 * @property fragment the confirm fragment.
 */
class PaymentMethodSelectAction(private val fragment: ConfirmFragment) : (String) -> Unit {
  override fun invoke(method: String) {
    // Strings that toPaymentMethodType cannot map are ignored. The method stays unchanged and no
    // refresh happens.
    method.toPaymentMethodType()?.let {
      fragment.confirmPresenter.apply {
        selectedPaymentMethod = it
        loadContent()
      }
    }
  }
}
