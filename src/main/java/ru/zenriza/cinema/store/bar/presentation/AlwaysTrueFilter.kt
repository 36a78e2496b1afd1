/*
 * Item position filter that accepts every position, so no item is excluded.
 */
package ru.zenriza.cinema.store.bar.presentation

import ru.zenriza.cinema.core.adapter.ItemPositionInfo

internal object AlwaysTrueFilter: (ItemPositionInfo) -> Boolean {
    override fun invoke(it: ItemPositionInfo): Boolean {
        return true
    }
}
