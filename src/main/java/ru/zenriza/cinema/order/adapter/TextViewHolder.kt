/*
 * Row is one TextView, exposed as text for direct binding.
 */
package ru.zenriza.cinema.order.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TextViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
