package ru.zenriza.cinema.error.sink

import ru.zenriza.cinema.core.model.AnalyticsEvents

/** Sends the error's type to analytics; the tracker is looked up only when an error comes. */
class AnalyticsErrorSink(private val tracker: () -> AnalyticsEvents?) : ErrorSink {
    override fun send(error: Throwable) {
        tracker()?.logEventWithValue("ошибка", error.javaClass.simpleName)
    }
}
