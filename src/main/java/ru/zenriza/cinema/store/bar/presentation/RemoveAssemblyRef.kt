/*
 * Function value that forwards each assembly it receives to the fragment's onRemoveAssembly.
 */
package ru.zenriza.cinema.store.bar.presentation

internal class RemoveAssemblyRef(private val fragment: BarFragment) : (ComboSetAssemblyViewModel) -> Unit {
    override fun invoke(p1: ComboSetAssemblyViewModel) {
        fragment.onRemoveAssembly(p1)
    }
}
