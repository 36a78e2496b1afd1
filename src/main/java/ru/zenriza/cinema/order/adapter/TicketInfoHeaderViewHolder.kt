/*
 * Caches a ticket-info header row: title, cinema, hall, seance time and age rating TextViews plus
 * a poster ImageView. All six are found and cast once in the constructor, so binding reuses them
 * and a layout type mismatch throws on creation.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.checkout.R

class TicketInfoHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val headerTitleView = view.findViewByIdSafe<View>(R.id.ticket_info_header_title) as TextView
    val cinemaView = view.findViewByIdSafe<View>(R.id.ticket_info_header_cinema) as TextView
    val hallView = view.findViewByIdSafe<View>(R.id.ticket_info_header_hall) as TextView
    val seanceTimeView = view.findViewByIdSafe<View>(R.id.ticket_info_header_seance_time) as TextView
    val ageRatingView = view.findViewByIdSafe<View>(R.id.ticket_info_header_seance_age_rating) as TextView
    val posterView = view.findViewByIdSafe<View>(R.id.ticket_info_header_poster) as ImageView
}
