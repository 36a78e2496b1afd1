/*
 * Stores the card holder's names, phone and email as separate SharedPreferences strings behind
 * CardRepository. Loading rebuilds a holder from whichever keys exist and emits null unless
 * isComplete accepts it. Saving writes every field through one editor and commits once.
 */
package ru.zenriza.cinema.core.storage

import android.content.SharedPreferences
import ru.zenriza.cinema.core.model.entity.PushkinCardHolder
import rx.Observable

class PushkinCardHolderPreferences(private val preferences: SharedPreferences) : CardRepository {

    /**
     * defer reads the preferences on each subscription, not when the observable is built.
     */
    override fun loadCardHolder(): Observable<PushkinCardHolder?> = Observable.defer {
        val holder = PushkinCardHolder(
            preferences.getString(FIRST_NAME, null),
            preferences.getString(LAST_NAME, null),
            preferences.getString(MIDDLE_NAME, null),
            preferences.getString(PHONE, null),
            preferences.getString(EMAIL, null)
        )
        // Observable.just always emits exactly one item, so an incomplete holder arrives as null
        // rather than as an empty stream.
        Observable.just(if (holder.isComplete()) holder else null)
    }

    override fun saveCardHolder(cardHolder: PushkinCardHolder): Observable<Boolean> =
        Observable.fromCallable {
            preferences.edit().apply {
                // A null field removes its key, so an earlier value does not outlive a save that
                // cleared it.
                cardHolder.firstName?.let { putString(FIRST_NAME, it) } ?: remove(FIRST_NAME)
                cardHolder.middleName?.let { putString(MIDDLE_NAME, it) } ?: remove(MIDDLE_NAME)
                cardHolder.lastName?.let { putString(LAST_NAME, it) } ?: remove(LAST_NAME)
                cardHolder.email?.let { putString(EMAIL, it) } ?: remove(EMAIL)
                cardHolder.phone?.let { putString(PHONE, it) } ?: remove(PHONE)
            }.commit()
        }

    companion object {
        private const val FIRST_NAME = "FIRST_NAME"
        private const val LAST_NAME = "LAST_NAME"
        private const val MIDDLE_NAME = "MIDDLE_NAME"
        private const val PHONE = "PHONE"
        private const val EMAIL = "EMAIL"
    }
}
