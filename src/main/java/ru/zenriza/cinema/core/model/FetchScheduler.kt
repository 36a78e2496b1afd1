/*
 * Asks RemoteFetcher to fetch with a cache timeout of one hour, which is 3600 seconds. The
 * completion callback is optional and does nothing by default.
 */
package ru.zenriza.cinema.core.model

import android.app.Activity
import java.util.concurrent.TimeUnit

/**
 * Планировщик загрузки конфигов
 */
class FetchScheduler(private val remoteFetcher: RemoteFetcher) {

    fun fetchRemote(activity: Activity, onFetchComplete: () -> Unit = {}) {
        remoteFetcher.fetch(activity, CACHE_TIMEOUT_SECONDS, onFetchComplete)
    }

    companion object {
        private val CACHE_TIMEOUT_SECONDS = TimeUnit.HOURS.toSeconds(1)
    }
}
