/*
 * Card row entry that wraps the view model for one user card.
 */
package ru.zenriza.cinema.menu.main.presentation

internal class CinemaCardItem(val card: UserCardViewModel) : CardItem()
