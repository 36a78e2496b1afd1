/*
 * A popup with an icon, a label, a close button and an action button, all built once from the
 * constructor arguments with no later setters.
 */
package ru.zenriza.cinema.common.widget

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.payment.PaymentResources
import ru.zenriza.cinema.widget.MaterialButton
import android.view.View

class PopupButtonView(
	context: Context,
	iconRes: Int,
	labelText: String,
	onDismiss: () -> Unit,
	onAction: () -> Unit,
) : FrameLayout(context), AppConfigProvider {

	init {
		View.inflate(context, PaymentResources.LayoutIds.common_popup_button, this)

		val logo = findViewById<ImageView>(PaymentResources.ViewIds.common_popup_button_logo)
		logo.setImageResource(iconRes)

		val label = findViewById<TextView>(PaymentResources.ViewIds.common_popup_button_label)
		label.setText(labelText)

		findViewById<ImageButton>(PaymentResources.ViewIds.common_popup_button_close).setOnClickListener {
			onDismiss()
		}

		// The action runs first, and onDismiss follows on every press, so callers need not dismiss
		// the popup from within onAction.
		findViewById<MaterialButton>(PaymentResources.ViewIds.common_popup_button_action).setOnClickListener {
			onAction()
			onDismiss()
		}
	}
}
