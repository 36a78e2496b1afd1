/*
 * Function value that forwards each assembly it receives to the fragment's
 * onAboutToRemoveLastAssembly.
 */
package ru.zenriza.cinema.store.bar.presentation

internal class AboutToRemoveLastRef(private val fragment: BarFragment) : (ComboSetAssemblyViewModel) -> Unit {
    override fun invoke(item: ComboSetAssemblyViewModel) {
        fragment.onAboutToRemoveLastAssembly(item)
    }
}
