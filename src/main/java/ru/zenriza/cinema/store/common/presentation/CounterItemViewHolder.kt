/*
 * Extends the store item row with a quantity control: a single add button while the quantity is
 * zero, and a plus/minus counter once it is positive. The shared Quantity object is updated before
 * each add or remove callback runs. The price label is re-anchored to the baseline of whichever
 * control is visible.
 */
package ru.zenriza.cinema.store.common.presentation

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.squareup.picasso.Picasso
import ru.zenriza.cinema.common.widget.GoodsCounterView
import ru.zenriza.cinema.core.util.Quantity
import ru.zenriza.cinema.core.util.constrainToBaselineOf
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.payment.PaymentResources

internal class CounterItemViewHolder(
    view: View,

    picasso: Picasso
) : StoreItemViewHolder(view, picasso) {

    private val counterView: GoodsCounterView = view.findViewByIdSafe(PaymentResources.ViewIds.store_content_item_counter)

    fun bindWithCounter(
        item: StoreItemViewModel,
        quantity: Quantity,
        onAddItem: (StoreItemViewModel) -> Unit,
        onRemoveItem: (StoreItemViewModel) -> Unit
    ) {
        super.bind(item, PaymentResources.PaymentStrings.store_item_price)
        // Set to showCounter below; hideCounter needs it before showCounter exists
        var updateCounterState: () -> Unit = {}

        val hideCounter: () -> Unit = {
            counterView.makeGone()
            actionButton.makeVisible()
            actionButton.setOnClickListener {
                // Tapping add from zero sets the quantity to 1, reports the addition, then
                // switches to the counter showing 1.
                quantity.value++
                onAddItem(item)
                updateCounterState()
            }
            priceView.constrainToBaselineOf(actionButton, itemView as ConstraintLayout)
        }
        val showCounter: () -> Unit = {
            actionButton.makeGone()
            counterView.makeVisible()
            counterView.setCount(quantity.value)
            counterView.onMinus = { newCount ->
                quantity.value = newCount
                onRemoveItem(item)
                if (newCount == 0)
                    hideCounter()
            }
            counterView.onPlus = { newCount ->
                quantity.value = newCount
                onAddItem(item)
            }
            priceView.constrainToBaselineOf(counterView, itemView as ConstraintLayout)
        }
        updateCounterState = showCounter
        // The initial state follows the stored quantity: 2 shows the counter at 2, and 0 shows the
        // add button.
        if (quantity.value == 0)
            hideCounter()
        else
            updateCounterState()
    }
}
