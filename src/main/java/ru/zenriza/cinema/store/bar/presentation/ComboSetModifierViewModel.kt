/*
 * One merged modifier: units selected and their summed price increase.
 */
package ru.zenriza.cinema.store.bar.presentation

data class ComboSetModifierViewModel(
    val title: String,
    val selectedCount: Int,
    val priceIncrease: Long
)
