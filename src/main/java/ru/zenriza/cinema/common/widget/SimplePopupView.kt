/*
 * The same kind of popup as PopupButtonView but without an action button. The icon and label are
 * set once in init, and the close button is its only interaction.
 */
package ru.zenriza.cinema.common.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.payment.PaymentResources

class SimplePopupView(
	context: Context,
	iconRes: Int,
	labelText: String,
	onDismiss: () -> Unit,
) : FrameLayout(context, null, 0), AppConfigProvider {

	init {
		View.inflate(context, PaymentResources.LayoutIds.common_popup_simple, this)

		findViewById<ImageView>(PaymentResources.ViewIds.common_popup_simple_logo).setImageResource(iconRes)

		findViewById<TextView>(PaymentResources.ViewIds.common_popup_simple_label).setText(labelText)

		// Each tap only calls onDismiss; the view does not remove or hide itself.
		findViewById<ImageButton>(PaymentResources.ViewIds.common_popup_simple_close).setOnClickListener {
			onDismiss()
		}
	}
}
