/*
 * Stores the account name, email and token in SharedPreferences. Writes are lazy Observables:
 * nothing is saved until someone subscribes, and each subscription commits once and emits commit's
 * Boolean. The observe methods read the value again for every subscriber. getToken returns the raw
 * stored value.
 */
package ru.zenriza.cinema.core.model

import android.annotation.SuppressLint
import android.content.SharedPreferences
import rx.Observable

class AccountPreferences(private val preferences: SharedPreferences) : AccountStore {

    /**
     * Unlike observeToken, this returns a blank token unchanged and gives null only when the key
     * is absent.
     */
    override fun getToken(): String? = preferences.getString(PREFERENCES_TOKEN, null)

    override fun setName(value: String?): Observable<Boolean> = putOrRemove(PREFERENCES_NAME, value)

    override fun setEmail(value: String?): Observable<Boolean> = putOrRemove(PREFERENCES_EMAIL, value)

    override fun setToken(value: String?): Observable<Boolean> = putOrRemove(PREFERENCES_TOKEN, value)

    override fun observeName(): Observable<String> = observeString(PREFERENCES_NAME)

    override fun observeEmail(): Observable<String> = observeString(PREFERENCES_EMAIL)

    override fun observeToken(): Observable<String> = observeString(PREFERENCES_TOKEN)

    // null удаляет ключ
    @SuppressLint("ApplySharedPref")
    private fun putOrRemove(key: String, value: String?): Observable<Boolean> {
        // fromCallable delays the edit until subscription, so subscribing twice commits twice.
        return Observable.fromCallable {
            val editor = preferences.edit()
            val result: SharedPreferences.Editor = value?.let { editor.putString(key, it) } ?: editor.remove(key)
            // commit blocks the subscribing thread and returns false if the write failed; the lint
            // suppression allows commit instead of apply.
            result.commit()
        }
    }

    // Пустое или отсутствующее значение не эмитится
    private fun observeString(key: String): Observable<String> {
        // defer makes each subscriber see the value stored at subscription time, not when this
        // method was called.
        return Observable.defer {
            val value = preferences.getString(key, null)
            if (value.isNullOrBlank()) Observable.empty<String>() else Observable.just(value)
        }
    }

    private companion object {
        const val PREFERENCES_NAME = "NAME"
        const val PREFERENCES_EMAIL = "EMAIL"
        const val PREFERENCES_TOKEN = "ACCOUNT_TOKEN"
    }
}
