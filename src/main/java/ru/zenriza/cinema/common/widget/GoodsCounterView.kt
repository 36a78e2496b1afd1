/*
 * A plus/minus counter widget that inflates its own layout and keeps a private count, which only
 * setCount changes and shows. The plus button always applies the new value and then reports it
 * through onPlus. The minus button clamps at zero and first asks onPreMinus, then applies the
 * value and calls onMinus only if allowed.
 */
package ru.zenriza.cinema.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.max
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.payment.PaymentResources
import ru.zenriza.cinema.widget.MaterialButton

class GoodsCounterView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), AppConfigProvider {

	private var count = 0

	var onPlus: (Int) -> Unit = {}

	// Receives the decreased value before it is applied; returning false cancels the change.
	var onPreMinus: (Int) -> Boolean = { true }

	var onMinus: (Int) -> Unit = {}

	init {
		View.inflate(context, PaymentResources.LayoutIds.common_counter, this)

		findViewById<MaterialButton>(PaymentResources.ViewIds.common_counter_plus).setOnClickListener {
			setCount(count + 1)
			onPlus(count)
		}

		findViewById<MaterialButton>(PaymentResources.ViewIds.common_counter_minus).setOnClickListener {
			// Clamping means a press at 0 proposes 0 again rather than -1, so onPreMinus and
			// onMinus still fire with 0.
			val nextCount = max(0, count - 1)
			if (onPreMinus(nextCount)) {
				setCount(nextCount)
				onMinus(count)
			}
		}
	}

	/**
	 * Calls neither onPlus nor onMinus, and stores any value as given, negatives included.
	 */
	fun setCount(value: Int) {
		count = value
		val current = findViewById<TextView>(PaymentResources.ViewIds.common_counter_current)
		current.setText(getFormattedString(PaymentResources.PaymentStrings.store_item_counter_current, count))
	}

	override fun getBaseline(): Int {
		val current = findViewById<TextView>(PaymentResources.ViewIds.common_counter_current)
		return current.baseline
	}
}
