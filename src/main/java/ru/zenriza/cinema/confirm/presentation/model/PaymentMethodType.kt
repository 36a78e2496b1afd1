/*
 * Lists the payment method kinds, each paired with a lowercase string key.
 */
package ru.zenriza.cinema.confirm.presentation.model

enum class PaymentMethodType (val key: String) {
    SBERBANK("sberbank"),
    GOOGLE_PAY("google_pay"),
    PRO_CULTURE("pro_culture"),
    PRO_CULTURE_NOT_MOVIE("pro_culture_not_movie"),
    SBP("sbp")
}
