package ru.zenriza.cinema.error.d

/** Errors the client makes up itself: markers for what a screen shows. */
interface TypeAError
interface TypeBError
interface TypeCError

sealed class ErrorKind : KnownError {
    object EMPTY : ErrorKind()
    object GENERIC : ErrorKind()
}

object EmptyError : ErrorKind()
object EmptyContentError : ErrorKind()

object UnknownError : KnownError, TypeAError
object CancelSaleException : KnownError, TypeAError
object UnmappedConnectionError : KnownError, TypeBError
object UnmappedInputError : KnownError, TypeAError
object PaymentAborted : KnownError, TypeAError
object UnsuitableSaleStatusError : KnownError
object SearchEmptyResultError : KnownError
object SeancesEmptyError : KnownError
object MissingSeanceSentinel : KnownError
