/*
 * Holds the display fields for one store item, where description, image, price and category may be
 * null.
 */
package ru.zenriza.cinema.store.common.presentation

data class StoreItemViewModel(
    val id: String,
    val title: String,
    val description: String?,
    val image: String?,
    val price: Long?,
    val categoryId: String? = null
)
