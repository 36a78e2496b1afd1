package ru.zenriza.cinema.error.sink

/** Receives every error the app maps. */
interface ErrorSink {
    fun send(error: Throwable)
}

class DefaultErrorSink : ErrorSink {
    override fun send(error: Throwable) = error.printStackTrace()
}

/** Keeps the last error sent. */
class ErrorSinkImpl : ErrorSink {
    var last: Throwable? = null
        private set

    override fun send(error: Throwable) {
        last = error
    }
}
