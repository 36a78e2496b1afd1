/*
 * Keeps AppInfo in memory only. getAppInfo returns null until setAppInfo is first called.
 */
package ru.zenriza.cinema.core.model

import ru.zenriza.cinema.core.model.entity.AppInfo

class AppInfoStorage : AppInfoStore {

    private var appInfo: AppInfo? = null

    override fun getAppInfo(): AppInfo? = appInfo

    override fun setAppInfo(appInfo: AppInfo) {
        this.appInfo = appInfo
    }
}
