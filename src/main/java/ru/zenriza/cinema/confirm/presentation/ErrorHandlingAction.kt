package ru.zenriza.cinema.confirm.presentation

import android.os.Bundle
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.error.model.BonusCardNotFound
import ru.zenriza.cinema.error.model.InvalidBonusPin

/**
 * Handles an error: shows the PIN code dialog, marks the bonus card error
 * in the current payment data, or shows the error screen.
 *
 * @property fragment the confirm fragment.
 * @property throwable the error to handle.
 */
class ErrorHandlingAction(
    val fragment: ConfirmFragment,
    private val throwable: Any?,
) : () -> Unit {
  override fun invoke() {
    // Other errors fall through to showError with the type-specific button label, action and
    // content.
    when (throwable) {
      is InvalidBonusPin -> {
        CardPinCodeDialog().apply {
          arguments =
            Bundle().apply {
              // Read before markContentPending below, so the flag reflects whether content was
              // already pending before this error arrived.
              putBoolean("showError", fragment.contentPending)
            }
        }.safeShow(fragment.childFragmentManager, "pinCodeDialogTag")

        // Marks content pending, so the next InvalidBonusPin opens the dialog with showError set.
        fragment.markContentPending()
      }
      is BonusCardNotFound -> fragment.saleInfoVM?.let { oldInfo ->
        oldInfo.copy(bonusCardError = true).let {
          // If saleInfoVM is null, nothing happens. Otherwise the payment data is re-rendered with
          // only bonusCardError changed.
          fragment.onPaymentDataReceived(it)
        }
      }
      else -> fragment.showError(
        error = throwable,
        errorActionButtonRenderer = ErrorActionResolver,
        onErrorAction = ErrorActionHandler(this),
        errorMessageProvider = ErrorMessageProvider,
      )
    }
  }
}
