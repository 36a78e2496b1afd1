/*
 * Contract for reading and replacing the app's AppInfo, which may be absent.
 */
package ru.zenriza.cinema.core.model

import ru.zenriza.cinema.core.model.entity.AppInfo

interface AppInfoStore {

    fun getAppInfo(): AppInfo?

    fun setAppInfo(appInfo: AppInfo)
}
