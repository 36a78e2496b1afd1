/*
 * Keeps the AppInfoStore given at construction in a read-only property.
 */
package ru.zenriza.cinema.core.component

import ru.zenriza.cinema.core.model.AppInfoStore

/**
 * Обертка для [AppInfoStore].
 */
class AppInfoHolder(appInfoManager: AppInfoStore) {

    val appInfo = appInfoManager
}
