/*
 * Contract for storing the selected city, the number of available cities, and whether the user
 * confirmed the city choice.
 */
package ru.zenriza.cinema.core.storage

import ru.zenriza.cinema.shared.model.entity.City
import rx.Observable

interface CityRepository {
    fun loadCity(): Observable<City>

    fun saveCity(city: City): Observable<Boolean>

    fun saveCityCount(count: Int)

    fun isCitySelectionConfirmed(): Observable<Boolean>

    fun confirmCitySelection(): Observable<Boolean>

    fun hasMultipleCities(): Observable<Boolean>
}
