/*
 * Switches the continue button to the sold-out text and disables the button and its label.
 */
package ru.zenriza.cinema.scheme.presentation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.zenriza.cinema.payment.PaymentResources

internal object SoldOutTextBinder : (TextView, ImageView, View) -> Unit {

    override fun invoke(tv: TextView, iv: ImageView, button: View) {
        tv.setText(PaymentResources.PaymentStrings.scheme_buy_sold_out)
        // The image view is left unchanged.
        button.isEnabled = false
        tv.isEnabled = false
    }
}
