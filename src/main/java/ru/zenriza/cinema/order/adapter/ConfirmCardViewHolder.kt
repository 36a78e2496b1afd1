/*
 * Holds an ExpandableLayout row's card-number input and use-card button, both resolved once when
 * the holder is created; a mismatched view type makes the cast throw then.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.skydoves.expandablelayout.ExpandableLayout
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.checkout.R
import ru.zenriza.cinema.widget.MaterialButton
import ru.zenriza.cinema.widget.OrderEditText

class ConfirmCardViewHolder(view: ExpandableLayout) : RecyclerView.ViewHolder(view) {

    val cardNumberEditText = view.findViewByIdSafe<View>(R.id.card_number_value) as OrderEditText

    val useCardButton = view.findViewByIdSafe<View>(R.id.confirm_content_use_card) as MaterialButton
}
