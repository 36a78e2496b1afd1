/*
 * Formats one combo set modifier as a line: its title, multiplied when several are selected, plus
 * a suffix when it raises the price.
 */
package ru.zenriza.cinema.store.bar.presentation

import ru.zenriza.cinema.common.ResourceIds
import ru.zenriza.cinema.core.util.AppUtils
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.payment.PaymentResources

internal class ItemLineFormatter(private val holder: BarFragment.ComboSetAssemblyViewHolder) : (ComboSetModifierViewModel) -> CharSequence {
    override fun invoke(it: ComboSetModifierViewModel): CharSequence {
        // Counts of 0 or 1 give the bare title.
        val sb = StringBuilder(if (it.selectedCount > 1) {
            holder.getFormattedString(ResourceIds.CommonStringIds.same_items_multiplied, it.title,
                it.selectedCount)
        } else {
            it.title
        });
        // Money formatting nests inside the single price format, which nests inside the increase
        // phrase.
        if (it.priceIncrease > 0) {
            sb.append(", ").append(holder.getFormattedString(PaymentResources.StringIds.comboset_modifier_price_increase,
                holder.getFormattedString(ResourceIds.CommonStringIds.price_format_single,
                    AppUtils.formatMoney(it.priceIncrease))))
        }
        return sb.toString()
    }
}
