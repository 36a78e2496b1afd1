/*
 * Function value that forwards each assembly it receives to the fragment's onAddAssembly.
 */
package ru.zenriza.cinema.store.bar.presentation

internal class AddAssemblyRef(private val fragment: BarFragment) : (ComboSetAssemblyViewModel) -> Unit {
    override fun invoke(p1: ComboSetAssemblyViewModel) {
        fragment.onAddAssembly(p1)
    }
}
