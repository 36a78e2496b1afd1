/*
 * Declares error singletons that carry no code. Most implement KnownError, and some also implement
 * a marker interface, GenericFailureError or NoConnectionError, that type checks can match.
 */
package ru.zenriza.cinema.error.d

/** Errors the client makes up itself: markers for what a screen shows. */
interface GenericFailureError
interface NoConnectionError
interface ServiceDownError

/**
 * EMPTY and GENERIC are nested in this class, and EmptyError and EmptyContentError extend the same
 * sealed class at top level.
 */
sealed class ErrorKind : KnownError {
    object EMPTY : ErrorKind()
    object GENERIC : ErrorKind()
}

object EmptyError : ErrorKind()
object EmptyContentError : ErrorKind()

object UnknownError : KnownError, GenericFailureError
object CancelSaleException : KnownError, GenericFailureError
object UnmappedConnectionError : KnownError, NoConnectionError
object UnmappedInputError : KnownError, GenericFailureError
object PaymentAborted : KnownError, GenericFailureError
object UnsuitableSaleStatusError : KnownError
object SearchEmptyResultError : KnownError
object SeancesEmptyError : KnownError
object MissingSeanceSentinel : KnownError
