/*
 * A predicate over item position info that accepts every item regardless of position.
 */
package ru.zenriza.cinema.confirm.presentation

import ru.zenriza.cinema.core.adapter.ItemPositionInfo

/**
 * Accepts any item.
 */
internal object AlwaysTrueFilter : (ItemPositionInfo) -> Boolean {
  override fun invoke(info: ItemPositionInfo) = true
}
