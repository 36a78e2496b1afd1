package ru.zenriza.cinema.g.strategy

/** Turns an error into what the view shows. */
interface ErrorCallback {
    fun mapError(error: Throwable): Any
}
