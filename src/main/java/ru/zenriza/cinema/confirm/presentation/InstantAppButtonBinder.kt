package ru.zenriza.cinema.confirm.presentation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.zenriza.cinema.payment.PaymentResources.PaymentStrings

/**
 * Sets up the continue button for the instant app.
 *
 * @property fragment the confirm fragment.
 */
class InstantAppButtonBinder(val fragment: ConfirmFragment) :
    (TextView, ImageView, View) -> Unit {
  /**
   * The icon is not changed here. The text and the container are both enabled explicitly,
   * overriding any earlier disabled state.
   */
  override fun invoke(buttonText: TextView, buttonIcon: ImageView, buttonContainer: View) {
    buttonText.setText(PaymentStrings.confirm_continue_instant_app)
    buttonText.isEnabled = true
    buttonContainer.run {
      isEnabled = true
      // Replaces any earlier click listener on the container.
      setOnClickListener(InstantAppClickListener(this@InstantAppButtonBinder))
    }
  }
}
