package ru.zenriza.cinema.payment_progress.presentation

import moxy.MvpView

/** Strategies are set in [PaymentProgressViewState]. */
interface PaymentProgressView : MvpView {
    fun showSuccess(content: PaymentProgressViewModel)

    /** The sale was not paid, or its status could not be had. */
    fun showFailure()
}
