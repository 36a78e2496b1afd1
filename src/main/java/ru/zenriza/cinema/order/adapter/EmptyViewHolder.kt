/*
 * Holder with no cached views; the row view is used as-is.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
