/*
 * Sets the continue button's enabled state on both the container and its label. When disabled, it
 * shows the disabled text; when enabled, it attaches a buy click listener bound to the fragment.
 */
package ru.zenriza.cinema.scheme.presentation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.zenriza.cinema.payment.PaymentResources

internal class BuyButtonStateUpdater(
        private val fragment: SchemeFragment,
        private val enabled: Boolean) : (TextView, ImageView, View) -> Unit {

    override fun invoke(text: TextView, imageView: ImageView, container: View) {
        container.isEnabled = enabled
        text.isEnabled = enabled

        if (!enabled) {
            text.setText(PaymentResources.PaymentStrings.scheme_buy_disabled)
        }

        if (enabled) {
            // A new listener is created on each enabled call and replaces any earlier one on the
            // container.
            container.setOnClickListener(BuyButtonClickListener(fragment))
        }
    }
}
