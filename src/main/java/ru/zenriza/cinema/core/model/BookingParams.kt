/*
 * Bundles the session id and token, the config reader and the sale-condition URL.
 */
package ru.zenriza.cinema.core.model

class BookingParams(
        val sessionId: Long?,
        val sessionToken: String?,
        val coreConfiguration: RemoteConfigReader,
        val saleConditionUrl: String
)
