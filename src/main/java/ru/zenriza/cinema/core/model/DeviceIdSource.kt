/*
 * Contract for supplying a device identifier as a non-null string.
 */
package ru.zenriza.cinema.core.model

interface DeviceIdSource {

    fun getDeviceId(): String
}
