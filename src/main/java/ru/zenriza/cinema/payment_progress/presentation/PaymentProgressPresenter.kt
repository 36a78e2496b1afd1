/*
 * Polls a sale's status through SaleService until it leaves the reserved state. It then tells
 * PaymentProgressView whether the payment succeeded. On success it builds the view model from the
 * ticket, the presenter model's email and a remote config flag. Errors go to the error screen
 * first and then to the failure state.
 */
package ru.zenriza.cinema.payment_progress.presentation

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.g.strategy.BasePresenter
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.payment_progress.model.SaleService

@InjectViewState
class PaymentProgressPresenter @Inject constructor(private val presenterModel: PaymentProgressPresenterModel, override var errorHandler: ErrorHandler) : BasePresenter<PaymentProgressView>(), ErrorHandlingPresenter {

    /**
     * Field-injected after construction, so these are available by the time Moxy attaches the
     * first view.
     */
    @Inject internal lateinit var saleService: SaleService
    @Inject override lateinit var analytics: AnalyticsEvents
    @Inject internal lateinit var coreConfiguration: RemoteConfigReader

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.PAYMENT_PROGRESS

    /**
     * Moxy calls this once per presenter, so the sale request is not repeated when the view
     * re-attaches. The status is asked again every few seconds while the sale is only reserved;
     * a paid sale shows its success, any other status (or an error) the failure.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        saleService.getSaleInfo(presenterModel.saleId, presenterModel.saleToken)
            .repeatWhen { it.delay(STATUS_INTERVAL_SECONDS, TimeUnit.SECONDS) }
            .takeFirst { it.status != "reserved" }
            .subscribe({ ticket ->
            if (ticket.status != "paid") return@subscribe viewState.showFailure()
            viewState.showSuccess(PaymentProgressViewModel(email = presenterModel.email, filmTitle = ticket.release.title, cinemaTitle = ticket.cinema.title, cinemaAddress = ticket.cinema.address,
                                                           hallTitle = ticket.seance.hallTitle, seats = ticket.seats.map { seat -> PaymentProgressViewModel.Seat(seat.row, seat.places.joinToString()) },
                                                           seanceStartTime = ticket.seance.startDateTime2DateTime(), seanceDurationMinutes = ticket.release.duration,
                                                           showGiftView = Gson().fromJson(coreConfiguration.remoteConfig.getString("showGiftView"), Boolean::class.java)))
        }, {
            // The error screen is reported before the view switches to its failure state.
            showErrorScreen(it)
            viewState.showFailure()
        }).add()
    }
    override fun getErrorMapper() = errorHandler

    override fun isAttached() = true

    private companion object {
        /**
         * Delay between status requests while the sale is still reserved.
         */
        const val STATUS_INTERVAL_SECONDS = 2L
    }
}
