/*
 * Records and asynchronously checks release subscriptions, keyed by release id.
 */
package ru.zenriza.cinema.release.card.model

import rx.Completable
import rx.Single

interface ReleaseSubscriptionStore {

  fun subscribe(releaseId: String): Completable

  fun isSubscribed(releaseId: String): Single<Boolean>
}
