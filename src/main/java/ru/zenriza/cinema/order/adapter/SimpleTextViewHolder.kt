/*
 * Holder whose whole row is the given TextView, exposed as text.
 */
package ru.zenriza.cinema.order.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SimpleTextViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
