/*
 * Immutable value holding one filter option's nullable id, title and selection flag.
 */
package ru.zenriza.cinema.store.bar.filter

data class BarFilterViewModel(val id: String?, val title: String, val isSelected: Boolean)
