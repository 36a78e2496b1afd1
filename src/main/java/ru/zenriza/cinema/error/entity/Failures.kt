package ru.zenriza.cinema.error.entity

import ru.zenriza.cinema.error.ClientFailure

/** The server answered with an error body: its `code` and `message`. */
data class ServerError(val code: Int, val message: String) : ClientFailure()

/** The request did not reach the server or its answer did not arrive. */
data class ConnectionFailure(val cause: Throwable) : ClientFailure()

/** The request could not be made from what the user entered. */
data class InputValidationFailure(val cause: Throwable) : ClientFailure()
