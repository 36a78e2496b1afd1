/*
 * Contract for loading and saving the Pushkin card holder's details as Rx observables.
 */
package ru.zenriza.cinema.core.storage

import ru.zenriza.cinema.core.model.entity.PushkinCardHolder
import rx.Observable

interface CardRepository {
    fun loadCardHolder(): Observable<PushkinCardHolder?>

    fun saveCardHolder(cardHolder: PushkinCardHolder): Observable<Boolean>
}
