package ru.zenriza.cinema.payment_progress.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.g.strategy.BasePresenter2
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.ErrorHandler
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.error.model.mapper.ErrorMapper
import ru.zenriza.cinema.error.presentation.view.handler.ErrorDisplayHandler
import ru.zenriza.cinema.payment_progress.model.SaleService

@InjectViewState
class PaymentProgressPresenter @Inject constructor(private val presenterModel: PaymentProgressPresenterModel, private val errorHandler: ErrorMapper) : BasePresenter2<PaymentProgressView>(), ErrorHandler, ErrorDisplayHandler {

    @Inject internal lateinit var saleService: SaleService
    @Inject override lateinit var analytics: AnalyticsEvents
    @Inject internal lateinit var coreConfiguration: RemoteConfigReader

    override val errorView: AnalyticsEvents.Screen get() = AnalyticsEvents.Screen.PAYMENT_PROGRESS

    /**
     * Moxy calls this once per presenter, so the sale request is not repeated when the view
     * re-attaches.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        saleService.getSaleInfo(presenterModel.saleId, presenterModel.saleToken).subscribe({ ticket ->
            viewState.showSuccess(PaymentProgressViewModel(email = presenterModel.email, filmTitle = ticket.release.title, cinemaTitle = ticket.cinema.title, cinemaAddress = ticket.cinema.address,
                                                           hallTitle = ticket.seance.hallTitle, seats = ticket.seats.map { seat -> PaymentProgressViewModel.Seat2(seat.row, seat.places.joinToString()) },
                                                           seanceStartTime = ticket.seance.startDateTime2DateTime(), seanceDurationMinutes = ticket.release.duration,
                                                           showGiftView = coreConfiguration.gson.fromJson(coreConfiguration.remoteConfig.getString("showGiftView"), Boolean::class.java)))
        }, { showErrorScreen(it) })
    }
    override fun getErrorMapper() = errorHandler

    override fun shouldHandleErrors() = true
}
