/*
 * Base adapter for a fixed list of models: each row is bound through bindItem with
 * items[position], the count is items.size, and inflation comes from LambdaLayoutAdapter.
 */
package ru.zenriza.cinema.core.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class ItemListAdapter<VH : RecyclerView.ViewHolder, M>(
    var items: List<M>,
    layout: (viewType: Int) -> Int
) : LambdaLayoutAdapter<VH>(layout) {

    constructor(
        items: List<M>,
        itemLayout: Int
    ) : this(items, {itemLayout})

    final override fun onBindViewHolder(holder: VH, position: Int) {
        bindItem(holder, items[position])
    }

    final override fun getItemCount(): Int {
        return items.size
    }

    abstract fun bindItem(holder: VH, item: M)
}
