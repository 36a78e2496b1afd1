/*
 * Joins a key and value with '=' for signature strings, without any escaping.
 */
package ru.zenriza.cinema.network.auth

internal object KeyValueFormatter {

    fun joinKeyValue(key: String, value: String): String = "$key=$value"
}
