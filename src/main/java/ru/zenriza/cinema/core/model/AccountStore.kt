/*
 * Contract for the account name, email and token. Setters return an Observable of the write
 * result, and getToken reads the token synchronously.
 */
package ru.zenriza.cinema.core.model

import rx.Observable

interface AccountStore {

    fun setEmail(value: String?): Observable<Boolean>

    fun observeEmail(): Observable<String>

    fun getToken(): String?

    fun setToken(value: String?): Observable<Boolean>

    fun observeToken(): Observable<String>

    fun setName(value: String?): Observable<Boolean>

    fun observeName(): Observable<String>
}
