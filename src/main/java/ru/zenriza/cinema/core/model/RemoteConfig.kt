/*
 * Contract for reading a remote value by key as a string.
 */
package ru.zenriza.cinema.core.model

interface RemoteConfig {

    fun getString(key: String): String
}
