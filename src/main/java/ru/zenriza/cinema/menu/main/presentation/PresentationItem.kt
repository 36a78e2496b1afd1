package ru.zenriza.cinema.menu.main.presentation

/**
 * Base of the menu list rows.
 */
internal open class PresentationItem
