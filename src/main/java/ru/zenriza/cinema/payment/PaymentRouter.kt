package ru.zenriza.cinema.payment

/** The payment pipeline as the confirmation screen holds it. */
interface PaymentRouter
