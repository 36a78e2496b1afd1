/*
 * Moxy view contract for the payment screen's timer, finish, sale URL and error callbacks;
 * PaymentViewState chooses how each call is replayed.
 */
package ru.zenriza.cinema.payment.presentation

import moxy.MvpView
import org.threeten.bp.Duration
import ru.zenriza.cinema.shared.model.entity.Sale

interface PaymentView : MvpView {

    fun startTimer(duration: Long)

    fun updateTimer(currentDuration: Duration)

    fun displayTimeout()

    fun finishPayment(url: String)

    fun showUrl(sale: Sale, url: String)

    fun showError(error: Any?)

    fun notifyError(error: Any?)

    fun notifyCancelError(error: Any?)
}
