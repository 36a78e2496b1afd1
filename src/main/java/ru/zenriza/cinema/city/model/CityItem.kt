/*
 * One row of the city list, holding its city and its checked flag.
 */
package ru.zenriza.cinema.city.model

import ru.zenriza.cinema.shared.model.entity.City

/**
 * selected gives the row's checked state in the list.
 */
data class CityItem(val city: City, val selected: Boolean)
