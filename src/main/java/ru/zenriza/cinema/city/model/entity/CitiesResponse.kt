/*
 * Gson-read body of v2/cities, listing every city.
 */
package ru.zenriza.cinema.city.model.entity

import androidx.annotation.Keep
import ru.zenriza.cinema.core.model.entity.ApiCity

@Keep
data class CitiesResponse(val cities: List<ApiCity>)
