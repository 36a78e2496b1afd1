/*
 * Lets an object act as a function from Throwable to Unit: invoking it maps the error through the
 * supplied mapper, then through toKnownError, and discards the result.
 */
package ru.zenriza.cinema.error.display

import ru.zenriza.cinema.error.domain.handler.ErrorHandler as CinemaErrorMapper
import ru.zenriza.cinema.error.toKnownError
import ru.zenriza.cinema.g.strategy.ErrorCallback

interface ErrorHandler : (Throwable) -> Unit, ErrorCallback {

    fun getErrorMapper(): CinemaErrorMapper

    override fun mapError(error: Throwable): Any {
        return error
            .run(getErrorMapper()::map)
            .run { toKnownError() }
    }

    fun reportError(t: Throwable) {
        mapError(t)
    }

    override fun invoke(error: Throwable) = reportError(error)
}
