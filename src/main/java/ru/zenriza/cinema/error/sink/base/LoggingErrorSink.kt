package ru.zenriza.cinema.error.sink.base

import android.util.Log
import ru.zenriza.cinema.error.sink.ErrorSink

/** Logs each error, then hands it to every sink. */
class LoggingErrorSink(private vararg val sinks: ErrorSink) : ErrorSink {
    override fun send(error: Throwable) {
        Log.w("Error", error.toString())
        sinks.forEach { it.send(error) }
    }
}
