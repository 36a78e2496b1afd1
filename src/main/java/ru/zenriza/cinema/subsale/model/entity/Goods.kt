/*
 * Data holder pairing a list of store items with a bar; @Keep stops code shrinking from removing
 * or renaming it.
 */
package ru.zenriza.cinema.subsale.model.entity

import androidx.annotation.Keep
import ru.zenriza.cinema.scheme.model.entity.Bar
import ru.zenriza.cinema.scheme.model.entity.StoreItem

@Keep
data class Goods(
  val goods: List<StoreItem>,
  val bar: Bar
)
