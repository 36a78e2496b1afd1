/*
 * Holds the entries for a card row, plus callbacks for opening a card's details and for adding a
 * card.
 */
package ru.zenriza.cinema.menu.main.presentation

import ru.zenriza.cinema.menu.card.CardCinema
import ru.zenriza.cinema.menu.card.PromptInfo

internal class CardsSection(
        val cards: List<CardItem>,
        val onCardAboutClick: (List<CardCinema>, List<PromptInfo>) -> Unit,
        val onAddCard: () -> Unit
) : PresentationItem()
