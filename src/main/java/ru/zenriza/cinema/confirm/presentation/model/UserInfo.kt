/*
 * Carries login and profile flags, both private, plus an optional saved email.
 */
package ru.zenriza.cinema.confirm.presentation.model

data class UserInfo(private val supportsProfile: Boolean,
                    private val isLoggedIn: Boolean,
                    val savedUserEmail: String?)
