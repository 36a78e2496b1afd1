/*
 * Common RecyclerView holder base for the store list's row types.
 */
package ru.zenriza.cinema.store.common.presentation

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class StoreViewHolder(view: View) : RecyclerView.ViewHolder(view)
