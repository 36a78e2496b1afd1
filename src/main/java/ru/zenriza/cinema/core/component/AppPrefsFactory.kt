/*
 * Builds a CityRepository as CityPreferences over the app's private SharedPreferences file named
 * default.
 */
package ru.zenriza.cinema.core.component

import android.content.Context
import ru.zenriza.cinema.core.storage.CityPreferences
import ru.zenriza.cinema.core.storage.CityRepository

object AppPrefsFactory {

    /**
     * Wrapper для [CityPreferences] поверх настроек `default`.
     */
    fun createAppPrefs(context: Context): CityRepository {
        // DefaultPrefsFactory opens this same default file, so both repositories share one
        // preferences store.
        val prefs = context.getSharedPreferences("default", Context.MODE_PRIVATE)
        return CityPreferences(prefs)
    }
}
