/*
 * Opens paymentUrl from a fragment, passing returnUrl for the way back.
 */
package ru.zenriza.cinema.payment.presentation

import androidx.fragment.app.Fragment

interface PaymentPageOpener {

    fun openPaymentPage(fragment: Fragment, paymentUrl: String, returnUrl: String)
}
