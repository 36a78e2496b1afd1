/*
 * Closed set of entries a card row can hold; CinemaCardsAdapter maps each subtype to a view type.
 */
package ru.zenriza.cinema.menu.main.presentation

internal sealed class CardItem
