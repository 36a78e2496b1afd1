/*
 * Passes ANDROID_ID through HashUtils.md5Hex to build the device id. If the setting returns null,
 * an empty string is passed instead.
 */
package ru.zenriza.cinema.core.model

import android.content.Context
import android.provider.Settings
import ru.zenriza.cinema.core.util.HashUtils

/**
 * Генерирует уникальный UID на основе ANDROID_ID
 */
class AndroidIdProvider(private val context: Context) : DeviceIdSource {

    override fun getDeviceId(): String {
        val hardwareId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        return HashUtils.md5Hex(hardwareId)
    }
}
