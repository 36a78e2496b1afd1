/*
 * Builds a CardRepository as PushkinCardHolderPreferences over the app's private SharedPreferences
 * file named default.
 */
package ru.zenriza.cinema.core.component

import android.content.Context
import ru.zenriza.cinema.core.storage.PushkinCardHolderPreferences
import ru.zenriza.cinema.core.storage.CardRepository

object DefaultPrefsFactory {

    /**
     * Wrapper для [PushkinCardHolderPreferences] поверх настроек `default`.
     */
    fun createDefaultPrefs(context: Context): CardRepository {
        // AppPrefsFactory opens the same default file name, so card and city preferences read and
        // write one shared file.
        val prefs = context.getSharedPreferences("default", Context.MODE_PRIVATE)
        return PushkinCardHolderPreferences(prefs)
    }
}
