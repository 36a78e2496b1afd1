package ru.zenriza.cinema.store.bar.presentation

/**
 * A combo set with its assemblies, each paired with its count in the cart.
 */
data class ComboSetViewModel(
    val id: String,
    val title: String,
    val imageUrl: String?,
    val price: Long,
    val assemblies: List<Pair<ComboSetAssemblyViewModel, Int>>,
    val categoryId: String?
)
