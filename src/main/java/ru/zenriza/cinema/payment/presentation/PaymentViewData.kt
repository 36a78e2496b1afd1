/*
 * Payment screen data is the payment result under another name.
 */
package ru.zenriza.cinema.payment.presentation

typealias PaymentViewData = PaymentResult
