/*
 * Splash screen content: the cities to display plus an account flag; the public constructor leaves
 * the selection null.
 */
package ru.zenriza.cinema.splash.presentation

import ru.zenriza.cinema.shared.model.entity.City

data class SplashContentViewModel private constructor(private val currentlySelected: City?, internal val display: List<City>, private val hasProfile: Boolean) {
    constructor(display: List<City>, hasProfile: Boolean) : this(null, display, hasProfile)
}
