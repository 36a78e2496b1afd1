/*
 * Rejects a new quantity of 0 after alerting the holder through onAboutToRemoveLast; any other
 * value is accepted.
 */
package ru.zenriza.cinema.store.bar.presentation

internal class ZeroQuantityCheck(
    private val holder: BarFragment.ComboSetAssemblyViewHolder,
    private val item: ComboSetAssemblyViewModel
) : (Int) -> Boolean {
    override fun invoke(it: Int): Boolean {
        return if (it == 0) {
            holder.onAboutToRemoveLast(item)
            false
        } else {
            true
        }
    }
}
