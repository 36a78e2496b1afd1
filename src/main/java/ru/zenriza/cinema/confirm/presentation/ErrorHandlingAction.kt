package ru.zenriza.cinema.confirm.presentation

import android.os.Bundle
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.error.d.BonusCardNotFound
import ru.zenriza.cinema.error.d.InvalidBonusPin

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
      is BonusCardNotFound -> fragment.content?.let { oldInfo ->
        oldInfo.copy(isHasCardNumberError = true).let {
          // If there is no content, nothing happens. Otherwise the payment data is re-rendered with
          // only the card number error changed.
          fragment.showContent(it)
        }
      }
      else -> fragment.showError(
        error = throwable,
        actionTitleResId = ErrorActionResolver,
        onActionClick = ErrorActionHandler(this),
        errorContentFallback = ErrorMessageProvider,
      )
    }
  }
}
