/*
 * Keeps the chosen city and its flags in SharedPreferences behind the CityRepository contract.
 * Reads and writes run inside defer or fromCallable, so storage is touched only when an observable
 * is subscribed, and each subscription reads afresh. Saving a city clears the confirmation flag,
 * so confirmCitySelection must be called again before isCitySelectionConfirmed emits true.
 */
package ru.zenriza.cinema.core.storage

import android.content.SharedPreferences
import ru.zenriza.cinema.shared.model.entity.City
import rx.Observable

class CityPreferences(private val preferences: SharedPreferences) : CityRepository {

    companion object {
        private const val CITY_ID = "CITY_ID"
        private const val CITY_NAME = "CITY_NAME"
        private const val CITY_SELECTION_CONFIRMED = "CITY_SELECTION_CONFIRMED"
        private const val CITY_COUNT = "CITY_COUNT"
        private const val CITY_SINGLE = "CITY_SINGLE"
    }

    override fun loadCity(): Observable<City> = Observable
        .defer {
            // Whether the id key exists decides whether a city was ever saved, so the 0 default is
            // never used here.
            if (preferences.contains(CITY_ID)) {
                Observable.just(
                    City(
                        preferences.getLong(CITY_ID, 0),
                        preferences.getString(CITY_NAME, null),
                        preferences.getBoolean(CITY_SINGLE, false)
                    )
                )
            } else {
                // With no saved city the observable completes without emitting anything, rather
                // than emitting null.
                Observable.empty<City>()
            }
        }

    override fun saveCity(city: City): Observable<Boolean> = Observable
        .fromCallable {
            preferences.edit()
                .putLong(CITY_ID, city.id)
                .putString(CITY_NAME, city.title)
                .putBoolean(CITY_SINGLE, city.single)
                .putBoolean(CITY_SELECTION_CONFIRMED, false)
                .commit()
        }

    override fun saveCityCount(count: Int) {
        // apply writes in the background and reports no result.
        preferences.edit().putInt(CITY_COUNT, count).apply()
    }

    override fun isCitySelectionConfirmed(): Observable<Boolean> =
        Observable.fromCallable { preferences.getBoolean(CITY_SELECTION_CONFIRMED, false) }

    override fun confirmCitySelection(): Observable<Boolean> =
        Observable.fromCallable { preferences.edit().putBoolean(CITY_SELECTION_CONFIRMED, true).commit() }

    override fun hasMultipleCities(): Observable<Boolean> =
        Observable.fromCallable { preferences.getInt(CITY_COUNT, 1) > 1 }
}
