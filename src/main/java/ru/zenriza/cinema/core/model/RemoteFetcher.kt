package ru.zenriza.cinema.core.model

import android.app.Activity

interface RemoteFetcher {

    /**
     * @param timeoutSeconds таймаут для кеширования
     */
    fun fetch(activity: Activity, timeoutSeconds: Long, callback: () -> Unit)
}
