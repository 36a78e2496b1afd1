/*
 * Turns a string key back into its PaymentMethodType by exact, case-sensitive comparison with each
 * constant's key, and returns null for any other string.
 */
package ru.zenriza.cinema.confirm.presentation.model

fun String.toPaymentMethodType(): PaymentMethodType? {
    return when (this) {
        PaymentMethodType.PRO_CULTURE_NOT_MOVIE.key -> PaymentMethodType.PRO_CULTURE_NOT_MOVIE
        PaymentMethodType.SBERBANK.key -> PaymentMethodType.SBERBANK
        PaymentMethodType.GOOGLE_PAY.key -> PaymentMethodType.GOOGLE_PAY
        PaymentMethodType.SBP.key -> PaymentMethodType.SBP
        PaymentMethodType.PRO_CULTURE.key -> PaymentMethodType.PRO_CULTURE
        else -> null
    }
}
