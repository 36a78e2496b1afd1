/*
 * Shows the chosen tickets, one row per TicketListItem, with the type title, row and seat, a
 * colour badge and a formatted price. A tap on the row reports the item's seat model and type id.
 * A tap on the delete icon reports a seat model for removal, and the caller decides what changes.
 * Both handlers look up the item by adapterPosition at click time and ignore the tap when that
 * position has no item. Every item must be a TicketListItem, because the items are cast without
 * checks.
 */
package ru.zenriza.cinema.scheme.presentation.ticket

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.AppUtils
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.setTextOrGone
import ru.zenriza.cinema.core.util.tintDrawable
import ru.zenriza.cinema.order.AppResources
import ru.zenriza.cinema.payment.PaymentResources
import ru.zenriza.cinema.scheme.presentation.SeatViewModel
import ru.zenriza.cinema.ui.ResourceIds

/**
 * @param onTicketClick - (seatViewModel, typeId)
 */
internal class TicketAdapter(
    private val onTicketClick: ((seatViewModel: SeatViewModel, typeId: String?) -> Unit),
    private val onTicketDelete: ((SeatViewModel) -> Unit)
) : ItemListAdapter<RecyclerView.ViewHolder, Any>(
    items = emptyList(),
    layout = { PaymentResources.layout.ticket_list_item }
) {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return TicketViewHolder(view).apply {
            itemView.setOnClickListener {
                val ticketListItem = (items.getOrNull(adapterPosition) ?: return@setOnClickListener) as TicketListItem
                onTicketClick.invoke(ticketListItem.seatViewModel, ticketListItem.typeId)
            }

            ticketDeleteIconView.setOnClickListener {
                val ticketListItem = (items.getOrNull(adapterPosition) ?: return@setOnClickListener) as TicketListItem
                // Deleting a dependent ticket acts on its parent. When parentSeatId is set, the
                // list is searched for the item whose seatId matches, and that item's
                // seatViewModel is sent; if no such item exists, the ticket's own model is used.
                // For example, an item with seatId "B" and parentSeatId "A" is deleted through A's
                // model.
                val seatViewModel = when {
                    ticketListItem.parentSeatId == null -> ticketListItem.seatViewModel
                    else -> {
                        items.firstOrNull {
                            it as TicketListItem
                            it.seatId == ticketListItem.parentSeatId
                        }?.let {
                            it as TicketListItem
                            it.seatViewModel
                        } ?: ticketListItem.seatViewModel
                    }
                }
                onTicketDelete.invoke(seatViewModel)
            }
        }
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, value: Any) {
        holder as TicketViewHolder
        value as TicketListItem

        with (holder.itemView.resources) {
            holder.ticketTypeView.setTextOrGone(value.typeTitle)

            // The round icon is tinted with the item's colour value, so each row shows its own
            // colour badge.
            holder.ticketTypeIconView.setImageDrawable(
                getDrawableSafe(PaymentResources.drawable.ic_round, null).tintDrawable(value.color)
            )

            holder.ticketPlaceView.text = getFormattedString(AppResources.string.order_ticket_template, value.row, value.seat)
            // Unlike SeanceAdapter, this adapter passes the price through AppUtils.formatMoney
            // before it fills the single-price template.
            holder.ticketPriceView.text = getFormattedString(ResourceIds.string.price_format_single, AppUtils.formatMoney(value.price))
        }
    }

    class TicketViewHolder constructor(view: View): RecyclerView.ViewHolder(view) {
        private val rootView = view
        val ticketPlaceView: TextView = rootView.findViewByIdSafe(PaymentResources.id.ticket_place)
        val ticketTypeView: TextView = rootView.findViewByIdSafe(PaymentResources.id.ticket_type)
        val ticketTypeIconView: ImageView = rootView.findViewByIdSafe(PaymentResources.id.ticket_type_icon)
        val ticketPriceView: TextView = rootView.findViewByIdSafe(PaymentResources.id.ticket_price)
        val ticketDeleteIconView: ImageView = rootView.findViewByIdSafe(PaymentResources.id.ticket_delete_icon)
    }

}
