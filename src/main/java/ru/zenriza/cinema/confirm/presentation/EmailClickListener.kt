package ru.zenriza.cinema.confirm.presentation

import android.view.View
import ru.zenriza.cinema.core.util.safeShow

/**
 * Shows the e-mail dialog with the user's saved e-mail.
 *
 * @property binder the button state binder.
 */
internal class EmailClickListener(private val binder: ButtonStateBinder) : View.OnClickListener {
  override fun onClick(view: View) {
    // The view model is read at click time, not when the listener is created. The fixed tag identifies
    // the dialog in the child fragment manager.
    EmailConfirmDialog.newInstance(binder.viewModel!!.userInfo.savedUserEmail)
        .safeShow(binder.fragment.childFragmentManager, "emailDialogTag")
  }
}
