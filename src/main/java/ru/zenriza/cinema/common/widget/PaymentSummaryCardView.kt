/*
 * A summary card that inflates its layout and paints itself with a themed background colour. It
 * exposes its inner views to callers only through updater lambdas, not properties.
 */
package ru.zenriza.cinema.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.attr2color
import ru.zenriza.cinema.payment.PaymentResources

class PaymentSummaryCardView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), AppConfigProvider {

	init {
		View.inflate(context, PaymentResources.LayoutIds.common_payment_summary, this)
		// The colour comes from a theme attribute of the given context, so it follows that
		// context's theme.
		setBackgroundColor(context.attr2color(PaymentResources.ColorIds.okui_background_grouped_secondary))
	}

	/**
	 * Looks the three views up again on every call and passes them in this order: text, icon,
	 * background.
	 */
	fun updateContinueButton(updater: (TextView, ImageView, View) -> Unit) {
		val text = findViewById<TextView>(PaymentResources.ViewIds.common_payment_summary_continue_text)
		val icon = findViewById<ImageView>(PaymentResources.ViewIds.common_payment_summary_continue_icon)
		val background = findViewById<View>(PaymentResources.ViewIds.common_payment_summary_continue_background)
		updater(text, icon, background)
	}

	/** Hands the disclaimer text under the button to the caller, in the same way. */
	fun updateDisclaimer(updater: (TextView) -> Unit) {
		updater(findViewById(PaymentResources.ViewIds.common_payment_summary_disclaimer))
	}
}
