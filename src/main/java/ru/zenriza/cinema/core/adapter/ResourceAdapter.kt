/*
 * Adapter base where subclasses supply the layout resource for each view type and receive that
 * view type with every create and bind call.
 */
package ru.zenriza.cinema.core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ResourceAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * The view is inflated without attaching, which leaves attachment to RecyclerView.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater
            .from(parent.context ?: throw IllegalStateException("Can't access the context"))
            .inflate(getLayoutResId(viewType), parent, false)
        return createViewHolder(parent, view, viewType)
    }

    final override fun onBindViewHolder(holder: VH, position: Int) {
        // getItemViewType is called on every bind, so the throwing default below fails on the
        // first bound row unless a subclass overrides it.
        bindViewHolder(holder, position, getItemViewType(position))
    }

    abstract fun createViewHolder(parent: ViewGroup, view: View, viewType: Int): VH

    abstract fun bindViewHolder(holder: VH, position: Int, viewType: Int)

    // Subclasses with several view types must override this
    override fun getItemViewType(position: Int): Int =
        throw NotImplementedError("Function to resolve item view type is required")

    abstract fun getLayoutResId(viewType: Int): Int
}
