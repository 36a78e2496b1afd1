/*
 * Keeps the bonus card number and PIN in SharedPreferences: reads return at once, while writes run
 * only when the returned Observable is subscribed and then emit the commit result.
 */
package ru.zenriza.cinema.core.model

import android.annotation.SuppressLint
import android.content.SharedPreferences
import rx.Observable

class PreferencesCardStore(private val preferences: SharedPreferences) : CardStore {

    override fun getCardNumber(): String? = preferences.getString(PREFERENCES_CARD_NUMBER, null)

    override fun setCardNumber(value: String?): Observable<Boolean> = putOrRemove(PREFERENCES_CARD_NUMBER, value)

    override fun getCardPinCode(): String? = preferences.getString(PREFERENCES_CARD_PIN_CODE, null)

    override fun setCardPinCode(value: String?): Observable<Boolean> = putOrRemove(PREFERENCES_CARD_PIN_CODE, value)

    // null удаляет ключ
    @SuppressLint("ApplySharedPref")
    private fun putOrRemove(key: String, value: String?): Observable<Boolean> {
        // fromCallable defers the write until subscription and runs it on the subscribing thread;
        // commit is synchronous and its success flag is what gets emitted.
        return Observable.fromCallable {
            val editor = preferences.edit()
            val result: SharedPreferences.Editor = value?.let { editor.putString(key, it) } ?: editor.remove(key)
            result.commit()
        }
    }

    /**
     * Renaming a key makes values already stored under the old name unreadable.
     */
    private companion object {
        const val PREFERENCES_CARD_NUMBER = "CARD_NUMBER"
        const val PREFERENCES_CARD_PIN_CODE = "CARD_PIN_CODE"
    }
}
