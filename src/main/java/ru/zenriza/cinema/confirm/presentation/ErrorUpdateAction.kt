package ru.zenriza.cinema.confirm.presentation

import ru.zenriza.cinema.error.d.ErrorKind
import ru.zenriza.cinema.error.ui.view.ErrorResources.ErrorString

/**
 * Shows the generic error with an update button that refreshes the presenter.
 *
 * @property fragment the confirm fragment.
 */
class ErrorUpdateAction(val fragment: ConfirmFragment) : () -> Unit {
  /**
   * The update button refreshes the presenter; it does not re-inject the fragment.
   */
  override fun invoke() =
    fragment.showErrorWithActionTitle(ErrorKind.GENERIC, ErrorString.error_action_update, UpdateClickListener(this))
}
