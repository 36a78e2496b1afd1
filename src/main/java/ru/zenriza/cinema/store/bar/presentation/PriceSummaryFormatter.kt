/*
 * Turns a group of modifiers into "key: line, line", each line built by ItemLineFormatter and
 * joined with ", ".
 */
package ru.zenriza.cinema.store.bar.presentation

internal class PriceSummaryFormatter(private val holder: BarFragment.ComboSetAssemblyViewHolder) :
    (Map.Entry<String, List<ComboSetModifierViewModel>>) -> String {
    override fun invoke(entry: Map.Entry<String, List<ComboSetModifierViewModel>>): String {
        return entry.key + ": " + entry.value.joinToString(transform = ItemLineFormatter(holder))
    }
}
