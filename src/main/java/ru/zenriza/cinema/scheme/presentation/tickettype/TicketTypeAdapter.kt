/*
 * Binds each ticket type row to a check icon, a type label and a formatted price, and turns a row
 * tap into a call of onTypeSelect with that row's typeId. It starts with an empty list, and the
 * owner assigns items later.
 */
package ru.zenriza.cinema.scheme.presentation.tickettype

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.AppUtils
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.common.R as CommonR
import ru.zenriza.cinema.payment.R

class TicketTypeAdapter(
    private val onTypeSelect: (String?) -> Unit
) : ItemListAdapter<TicketTypeAdapter.TicketTypeViewHolder, TicketTypeItem>(
    emptyList(),
    R.layout.ticket_type_selector_list_item
) {

    class TicketTypeViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {

        val checkIcon: ImageView =
            view.findViewByIdSafe(R.id.ticket_type_selector_check_icon)

        val typeValueView: TextView =
            view.findViewByIdSafe(R.id.ticket_type_selector_type_value)

        val priceView: TextView =
            view.findViewByIdSafe(R.id.ticket_type_selector_price)
    }

    override fun bindItem(holder: TicketTypeViewHolder, item: TicketTypeItem) {

        with(holder) {

            // The check icon's visibility follows isSelected, so it is meant to show only on the
            // chosen row.
            checkIcon.setVisibleOrGone(item.isSelected)

            typeValueView.text = item.type

            // The money value goes through AppUtils.formatMoney and then into the single-price
            // template, using the price view's resources.
            val priceText: String = with(priceView) {
                resources.getFormattedString(
                    CommonR.string.price_format_single,
                    AppUtils.formatMoney(item.price)
                )
            }

            priceView.text = priceText
        }
    }

    override fun createViewHolder(view: View) = TicketTypeViewHolder(view).apply {
        itemView.setOnClickListener {
            // adapterPosition can be RecyclerView.NO_POSITION while the list is changing;
            // getOrNull then returns null and the tap is ignored.
            items.getOrNull(adapterPosition)?.let { onTypeSelect(it.typeId) }
        }
    }
}
