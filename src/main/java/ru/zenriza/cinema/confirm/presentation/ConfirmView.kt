/*
 * Moxy view contract for the confirm screen, which renders a SaleInfoViewModel through BaseView2
 * and receives the data needed to start a payment.
 */
package ru.zenriza.cinema.confirm.presentation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenriza.cinema.confirm.presentation.model.SaleInfoViewModel
import ru.zenriza.cinema.core.model.entity.AnalyticsPayInfo
import ru.zenriza.cinema.core.model.entity.PushkinCardHolder
import ru.zenriza.cinema.g.strategy.BaseView2

interface ConfirmView : BaseView2<SaleInfoViewModel> {

    /**
     * With the one-execution strategy the command runs once and is not replayed when the view
     * reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPaymentInfo(
        payInfo: AnalyticsPayInfo,
        paymentToken: String?,
        orderId: String?,
        userEmail: String,
        pushkinCardHolder: PushkinCardHolder?,
    )

}
