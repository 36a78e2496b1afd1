package ru.zenriza.cinema.menu.main.presentation

/**
 * A server page; children is empty for a leaf.
 */
data class PageItem(val id: Long, val title: String, val children: List<PageItem>)
