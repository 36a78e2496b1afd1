/*
 * Pairs the signed-in holder's info with that account's card rows.
 */
package ru.zenriza.cinema.menu.main.presentation

import ru.zenriza.cinema.shared.viewmodel.CardHolderInfo

data class AccountState(val cardHolderInfo: CardHolderInfo, val cards: List<UserCardViewModel>)
