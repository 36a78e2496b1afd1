/*
 * Builds the combo set dialog for the item's combo set id and shows it through safeShow under the
 * tag comboSetDialog.
 */
package ru.zenriza.cinema.store.bar.presentation

import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.store.common.presentation.StoreViewHolder

internal class ShowComboSetDialogAction(
    private val comboSet: BarFragment.BarListItem.ComboSetItem,
    private val adapter: BarFragment.BarAdapter,
    private val holder: StoreViewHolder
) : () -> Unit {
    override fun invoke() {
        val dialog = BarFragment.newComboSetFragment(comboSet.comboSet.id)
        // Using the child manager scopes the dialog to the bar fragment.
        val fragmentManager = adapter.fragment.childFragmentManager
        dialog.safeShow(fragmentManager, "comboSetDialog")
    }
}
