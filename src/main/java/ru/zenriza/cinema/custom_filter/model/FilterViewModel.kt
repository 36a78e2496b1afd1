/*
 * A filter option's id, label and selection state; the id may be null.
 */
package ru.zenriza.cinema.custom_filter.model

data class FilterViewModel(
    val filterId: Int?,
    val title: String,
    val isSelected: Boolean
)
