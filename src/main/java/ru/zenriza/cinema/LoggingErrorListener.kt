/*
 * Prints the stack trace of a non-null throwable and ignores null.
 */
package ru.zenriza.cinema

import ru.zenriza.cinema.error.listener.ErrorListener

object LoggingErrorListener : ErrorListener {
    override fun onError(e: Throwable?) {
        e?.printStackTrace()
    }
}
