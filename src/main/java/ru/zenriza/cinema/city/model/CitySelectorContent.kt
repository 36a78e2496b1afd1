/*
 * The rows the selector shows, in display order.
 */
package ru.zenriza.cinema.city.model

data class CitySelectorContent(val cities: List<CityItem>)
