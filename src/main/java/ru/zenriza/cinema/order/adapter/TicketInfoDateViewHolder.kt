/*
 * Holds the date and time TextViews of a ticket-info row, looked up through itemView once at
 * construction and cast, so a type mismatch throws there.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.checkout.R

class TicketInfoDateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val dateView = itemView.findViewByIdSafe<View>(R.id.ticket_info_header_date) as TextView

    val timeView = itemView.findViewByIdSafe<View>(R.id.ticket_info_header_time) as TextView
}
