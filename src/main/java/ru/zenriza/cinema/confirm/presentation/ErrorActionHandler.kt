package ru.zenriza.cinema.confirm.presentation

import android.view.View
import ru.zenriza.cinema.error.d.ExceededSeatsLimitError
import ru.zenriza.cinema.error.d.InvalidAccountTokenError
import ru.zenriza.cinema.error.d.NetworkError

/**
 * Runs the error action for the error type: going back, re-entering
 * or refreshing the presenter.
 *
 * @property action the error handling action.
 */
class ErrorActionHandler(private val action: ErrorHandlingAction) : (Any?, View) -> Unit {
  /**
   * Must mirror ErrorActionResolver so each button label matches its action. The clicked view is
   * ignored, and null and unknown errors just refresh.
   */
  override fun invoke(throwable: Any?, view: View) = when (throwable) {
    // Going back ends the confirmation, and the host is told first.
    is NetworkError, is ExceededSeatsLimitError -> action.fragment.run {
      notifyConfirmFinished()
      router.goBack()
    }
    is InvalidAccountTokenError -> action.fragment.injectFragment()
    else -> action.fragment.confirmPresenter.loadContent()
  }
}
