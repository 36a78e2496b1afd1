/*
 * Keeps subscribed release ids as one string set in shared preferences. Neither operation reads or
 * writes until the returned Rx type is subscribed.
 */
package ru.zenriza.cinema.release.card.model

import android.content.SharedPreferences
import rx.Completable
import rx.Single

/**
 * SharedPreferences based implementation of [ReleaseSubscriptionStore].
 *
 * @param preferences - the shared preferences store.
 */
class SharedPreferencesReleaseSubscriptionStore(
  private val preferences: SharedPreferences
) : ReleaseSubscriptionStore {

  override fun subscribe(releaseId: String): Completable {
    return Completable.fromCallable {
      // Copies into a new set because the set returned by getStringSet must not be modified in
      // place; adding an id that is already present leaves the set unchanged.
      val releaseIds = getSubscribedReleaseIds().toMutableSet()
      releaseIds.add(releaseId)
      preferences.edit()
          .putStringSet(KEY_SUBSCRIBED_RELEASE_IDS, releaseIds)
          .commit()
    }
  }

  override fun isSubscribed(releaseId: String): Single<Boolean> {
    return Single.fromCallable { getSubscribedReleaseIds().contains(releaseId) }
  }

  private fun getSubscribedReleaseIds(): Set<String> {
    return preferences.getStringSet(KEY_SUBSCRIBED_RELEASE_IDS, emptySet())!!
  }

  companion object {

    const val KEY_SUBSCRIBED_RELEASE_IDS = "subscribed_for_sale_start_released"
  }
}
