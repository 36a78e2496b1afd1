/*
 * Quantity change callback that records the new value and then notifies the holder through
 * onRemove for the given assembly.
 */
package ru.zenriza.cinema.store.bar.presentation

import ru.zenriza.cinema.core.util.Quantity

internal class QuantityIncrementer(
    private val holder: BarFragment.ComboSetAssemblyViewHolder,
    private val quantity: Quantity,
    private val item: ComboSetAssemblyViewModel
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        quantity.value = it
        holder.onRemove(item)
    }
}
