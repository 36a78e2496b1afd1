/*
 * Dagger contract: each getPresenter call returns a payment progress presenter.
 */
package ru.zenriza.cinema.payment_progress.component

import ru.zenriza.cinema.payment_progress.presentation.PaymentProgressPresenter

interface PaymentProgressComponent {
    fun getPresenter(): PaymentProgressPresenter
}
