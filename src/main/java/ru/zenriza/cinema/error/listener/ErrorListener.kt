/*
 * Callback that ErrorHandler.map calls with each error before mapping it.
 */
package ru.zenriza.cinema.error.listener

interface ErrorListener {
    fun onError(e: Throwable?)
}
