package ru.zenriza.cinema.confirm.presentation

import ru.zenriza.cinema.error.d.ExceededSeatsLimitError
import ru.zenriza.cinema.error.d.InvalidAccountTokenError
import ru.zenriza.cinema.error.d.NetworkError
import ru.zenriza.cinema.error.ui.view.ErrorResources.ErrorString

/**
 * Picks the error action button text for the error type.
 */
internal object ErrorActionResolver : (Any?) -> Int {
  /**
   * Keep the type grouping identical to ErrorActionHandler: return pairs with goBack, enter with
   * injectFragment, update with the reload. Null falls to update.
   */
  override fun invoke(error: Any?) = when (error) {
    is NetworkError, is ExceededSeatsLimitError -> ErrorString.error_action_return
    is InvalidAccountTokenError -> ErrorString.error_action_enter
    else -> ErrorString.error_action_update
  }
}
