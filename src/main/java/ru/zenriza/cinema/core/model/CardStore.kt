/*
 * Contract for the card number and PIN code. Reads return nullable strings, and writes return an
 * Observable<Boolean>.
 */
package ru.zenriza.cinema.core.model

import rx.Observable

interface CardStore {

    fun getCardNumber(): String?

    fun setCardNumber(value: String?): Observable<Boolean>

    fun getCardPinCode(): String?

    fun setCardPinCode(value: String?): Observable<Boolean>
}
