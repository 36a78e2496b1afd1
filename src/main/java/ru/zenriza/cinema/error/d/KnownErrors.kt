/*
 * Declares the errors the server reports by a numeric code, each one a singleton holding its code,
 * and collects all of them in knownErrors(). App-specific codes run from 1001 to 1027, and five
 * more reuse HTTP status numbers. The 500 and 503 errors also carry the ServiceDownError marker.
 */
package ru.zenriza.cinema.error.d

/** An error the app knows how to describe to the user. */
interface KnownError

/** A known error the server sends by its numeric `code`. */
sealed class CodedKnownError(val code: Int) : KnownError {
    companion object {
        /**
         * Returns a new list on each call, and its order differs from the order of the
         * declarations below. All 32 objects declared in this file appear in it once, with unique
         * codes, so a search by code finds at most one match. A new subclass is not found through
         * this list until it is added here.
         */
        fun knownErrors(): Iterable<CodedKnownError> = listOf(
            CashDeskUnavailable, ExceededSeatsLimitError, ExceededSubsalesLimitError, AuthAttemptsExceeded,
            FeedbackTimeoutError, InvalidPhone, InvalidAuthCode, RefundAlreadyStartedError, OrderPartiallyIssued,
            BarAlreadyIssuedError, PrintedTicketNotReturnable, ReturnDeadlinePassed, AlreadyAuthorized, NetworkError,
            OnlineSalesClosed, SeanceNotFoundError, ReleaseNotFoundError, AlreadyReleasedError, HallCapacityExceeded,
            EmptyPurchase, AuthDailyLimitExceeded, InternalServiceError, InvalidAccountTokenError, InvalidRequest,
            AccessDenied, ExtraPurchaseUnavailable, SaleNotFound, CancelOrderFailed, ServiceUnavailable,
            NoConnectionException, InvalidBonusPin, BonusCardNotFound
        )
    }
}

/**
 * The app-specific codes have no gaps from 1001 to 1027, so the next free one is 1028.
 */
object CashDeskUnavailable : CodedKnownError(1001)
object ExceededSeatsLimitError : CodedKnownError(1002)
object ExceededSubsalesLimitError : CodedKnownError(1003)
object AuthAttemptsExceeded : CodedKnownError(1004)
object FeedbackTimeoutError : CodedKnownError(1005)
object InvalidPhone : CodedKnownError(1006)
object InvalidAuthCode : CodedKnownError(1007)
object RefundAlreadyStartedError : CodedKnownError(1008)
object OrderPartiallyIssued : CodedKnownError(1009)
object BarAlreadyIssuedError : CodedKnownError(1010)
object PrintedTicketNotReturnable : CodedKnownError(1011)
object ReturnDeadlinePassed : CodedKnownError(1012)
object AlreadyAuthorized : CodedKnownError(1013)
object NetworkError : CodedKnownError(1014)
object OnlineSalesClosed : CodedKnownError(1015)
object SeanceNotFoundError : CodedKnownError(1016)
object ReleaseNotFoundError : CodedKnownError(1017)
object AlreadyReleasedError : CodedKnownError(1018)
object HallCapacityExceeded : CodedKnownError(1019)
object EmptyPurchase : CodedKnownError(1020)
object AuthDailyLimitExceeded : CodedKnownError(1021)
object ExtraPurchaseUnavailable : CodedKnownError(1022)
object SaleNotFound : CodedKnownError(1023)
object CancelOrderFailed : CodedKnownError(1024)
object NoConnectionException : CodedKnownError(1025)
object InvalidBonusPin : CodedKnownError(1026)
object BonusCardNotFound : CodedKnownError(1027)
/**
 * These five reuse HTTP status numbers: 400, 401, 403, 500 and 503.
 */
object InvalidRequest : CodedKnownError(400)
object InvalidAccountTokenError : CodedKnownError(401)
object AccessDenied : CodedKnownError(403)
/**
 * This object and ServiceUnavailable also implement ServiceDownError, so a check for that
 * interface matches both of them.
 */
object InternalServiceError : CodedKnownError(500), ServiceDownError
object ServiceUnavailable : CodedKnownError(503), ServiceDownError
