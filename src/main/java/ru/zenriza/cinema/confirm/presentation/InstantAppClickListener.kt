package ru.zenriza.cinema.confirm.presentation

import android.content.Intent
import android.view.View

/**
 * Hands an empty intent to the Play services helper for the fragment's activity.
 *
 * @property binder the button state binder.
 */
class InstantAppClickListener(private val binder: InstantAppButtonBinder) : View.OnClickListener {
  override fun onClick(view: View) {
    // Requires the fragment to be attached to an activity; otherwise the !! throws when clicked.
    com.google.android.gms.instantapps.InstantApps.showInstallPrompt(
        binder.fragment.activity!!,
        Intent(),
        0,
        null,
    )
  }
}
