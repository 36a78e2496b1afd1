/*
 * A filter predicate over item positions that lets every item through.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.core.adapter.ItemPositionInfo

internal object AlwaysAcceptFilter : (ItemPositionInfo) -> Boolean {

    override fun invoke(item: ItemPositionInfo): Boolean = true
}
