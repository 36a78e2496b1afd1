/*
 * Abstract RecyclerView view holder base that adds nothing beyond wrapping itemView.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(
  itemView: View
) : RecyclerView.ViewHolder(itemView)
