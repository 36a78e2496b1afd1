/*
 * A single shared entry that the card adapter shows as the add-card button.
 */
package ru.zenriza.cinema.menu.main.presentation

internal object EmptyCardItem : CardItem()
