package ru.zenriza.cinema.confirm.presentation

import android.os.Bundle
import ru.zenriza.cinema.core.util.safeShow

/**
 * Shows the dialog for changing the bonus count, passing the current bonus balance.
 *
 * @property fragment the confirm fragment.
 */
class ChangeBonusCountAction(private val fragment: ConfirmFragment) : () -> Unit {
  override fun invoke() {
    // The fixed tag identifies this dialog in the child fragment manager.
    ConfirmBonusCountDialog().apply {
      arguments =
        Bundle().apply {
          // A null bonus balance is sent to the dialog as 0.
          putInt(
            "bonusCount",
            fragment.confirmPresenter.bonusBalance?.toInt() ?: 0,
          )
        }
    }.safeShow(fragment.childFragmentManager, "changeBonusCountDialogTag")
  }
}
