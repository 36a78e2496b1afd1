/*
 * Display data for one saved combo set assembly and its merged modifiers.
 */
package ru.zenriza.cinema.store.bar.presentation

data class ComboSetAssemblyViewModel(
    val id: String,
    val comboSetId: String,
    val content: Map<String, List<ComboSetModifierViewModel>>,
    val itemIconsUrl: List<String?>,
    val totalPrice: Long
)
