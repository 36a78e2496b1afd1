package ru.zenriza.cinema.payment.pipeline.presentation

/** The payment page's arguments, as the confirmation screen names them. */
typealias PaymentPresenterLink = ConfirmPaymentModel

typealias PaymentViewLink = PaymentConfirmState
