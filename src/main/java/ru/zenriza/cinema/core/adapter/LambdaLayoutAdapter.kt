/*
 * Adapter base that inflates each row from a layout resource, chosen per view type by a
 * caller-supplied function, then hands the inflated view to createViewHolder.
 */
package ru.zenriza.cinema.core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class LambdaLayoutAdapter<VH : RecyclerView.ViewHolder>(
    layout: (viewType: Int) -> Int
) : RecyclerView.Adapter<VH>() {

    private val layoutFunction: (viewType: Int) -> Int = layout

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val layoutRes = layoutFunction(viewType)
        val view = LayoutInflater
            .from(parent.context ?: throw IllegalStateException("Can't access the context"))
            .inflate(layoutRes, parent, false)
        // The view is inflated with attachToRoot false, so RecyclerView can attach it itself.
        return createViewHolder(view)
    }

    abstract fun createViewHolder(view: View): VH
}
