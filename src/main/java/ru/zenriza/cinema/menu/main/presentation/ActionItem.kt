/*
 * Menu entry that holds a plain text title and a click callback that takes no arguments.
 */
package ru.zenriza.cinema.menu.main.presentation

internal class ActionItem(val title: String, val action: () -> Unit) : PresentationItem()
