package ru.zenriza.cinema.menu.main.presentation

/**
 * Promo row of an anonymous user with a login button.
 */
internal class LoginItem(
        val title: String,
        val subtitle: String,
        val actionButton: String,
        val action: () -> Unit
) : PresentationItem()
