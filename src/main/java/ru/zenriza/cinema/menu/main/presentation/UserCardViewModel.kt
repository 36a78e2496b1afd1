/*
 * Display data for one user card; cashback and bonus arrive as ready-made strings for the card's
 * texts.
 */
package ru.zenriza.cinema.menu.main.presentation

import ru.zenriza.cinema.menu.card.CardCinemaGroup
import ru.zenriza.cinema.menu.card.PromptInfo

data class UserCardViewModel(
        val cardId: String,
        val group: CardCinemaGroup,
        val cashbackValue: String,
        val bonusAmount: String,
        val prompts: List<PromptInfo>
)
