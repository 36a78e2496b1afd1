/*
 * Sends the payment request for the current checkout, then runs the payment page until the payment
 * finishes, times out or is cancelled. On first attach the presenter reads the confirm pipeline
 * models and the cart, picks one of three service calls, and subscribes PaymentSuccessHandler and
 * PaymentFailureHandler to it. On success it stores a fifteen-minute deadline in the view state,
 * shows the returned URL, keeps the sale for cancelPayment, and opens an SBP status socket whose
 * "deposited" event finishes the payment. The once-a-second countdown runs only while a view is
 * attached: attachView restarts it from the stored deadline after a restore, and detachView stops
 * it.
 */
package ru.zenriza.cinema.payment.presentation

import android.util.Base64
import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import ru.zenriza.cinema.confirm.model.entity.request.CardPreferences
import ru.zenriza.cinema.confirm.model.entity.request.CardRequest
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.DeviceIdSource
import ru.zenriza.cinema.core.util.tryParseUri
import ru.zenriza.cinema.core.websockets.SpbWebSocketClient
import ru.zenriza.cinema.core.websockets.SpbWebSocketEvent
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.g.strategy.BasePresenter
import ru.zenriza.cinema.payment.model.PaymentMappers
import ru.zenriza.cinema.payment.model.PaymentMappers.CartRequestMapper.toCartItems
import ru.zenriza.cinema.payment.model.PaymentMappers.CartRequestMapper.toComboSetRequests
import ru.zenriza.cinema.payment.model.PaymentService
import ru.zenriza.cinema.payment.model.entity.Acquiring
import ru.zenriza.cinema.payment.model.entity.PaymentRequest
import ru.zenriza.cinema.payment.model.entity.PaymentResponse
import ru.zenriza.cinema.payment.model.entity.PaymentSubsaleRequest
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmPaymentModel
import ru.zenriza.cinema.shared.model.entity.Sale
import ru.zenriza.cinema.store.common.domain.CartItem
import ru.zenriza.cinema.store.common.domain.CartManager
import ru.zenriza.cinema.store.common.domain.ComboSetManager
import ru.zenriza.cinema.store.common.domain.StoreCatalog
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import okhttp3.Request
import org.threeten.bp.Duration

@InjectViewState(PaymentViewState::class)
class PaymentPresenter : BasePresenter<PaymentView>(), ErrorHandlingPresenter, PaymentMappers {
    lateinit var service: PaymentService
    lateinit var udidRetriever: DeviceIdSource
    lateinit var presenterLink: ConfirmPaymentModel
    override lateinit var analytics: AnalyticsEvents
    lateinit var goodsStore: StoreCatalog
    lateinit var comboSetManager: ComboSetManager
    lateinit var cartManager: CartManager
    override lateinit var errorHandler: ErrorHandler
    lateinit var sbpWebSocket: SpbWebSocketClient
    /**
     * Kept in its own field as well as in the presenter's subscriptions so onDestroy can remove it
     * by itself.
     */
    private var sbpSubscription: Subscription? = null
    /**
     * Set by startCountdown and cleared by stopCountdown, so it is null while no countdown runs.
     */
    private var timerSubscription: Subscription? = null

    /**
     * Null until PaymentSuccessHandler stores the sale from the response, so cancelPayment does
     * nothing before that.
     */
    private var sale: Sale? = null

    /**
     * Error reports from this presenter are attributed to the PAYMENT screen.
     */
    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.PAYMENT
    override fun getErrorNotifier(): AnalyticsEvents = analytics
    override fun getErrorMapper(): ErrorHandler = errorHandler
    override fun isAttached(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        // Closing the socket ends the SBP status events for this sale.
        sbpWebSocket.close()
        removeSubscription(sbpSubscription)
        sbpSubscription = null
    }

    override fun onFirstViewAttach() {
        val paymentModel = presenterLink.paymentPresenterModel
        val pipeline = presenterLink.confirmLink.barLink
        val barModel = pipeline.barModel
        val goodsStage = pipeline.goodsStage
        val goodsModel = goodsStage.goodsPresenterModel
        // Without a ticket stage only the store items are paid for
        val isSubsale = goodsStage.seancePresenterModel == null
        // Each GoodsItem in the cart is paired with its count before mapping, so two of one item
        // become a single (item, 2) entry.
        val tickets = cartManager
            .findItems { it is CartItem.GoodsItem }
            .map { (item, count) -> item as CartItem.GoodsItem to count }
            .let { toCartItems(it) }

        val assemblies = cartManager
            .findItems { it is CartItem.BarItem }
            .map { (item, count) -> item as CartItem.BarItem to count }
            .let { toCartItems(it) }

        // Lazy, so goodsStore and comboSetManager are read only in the ticket branch, where
        // combos.value is used.
        val combos = lazy {
            val comboSets = goodsStore.combos
            cartManager
                .findItems { it is CartItem.ComboSetItem }
                .let {
                    toComboSetRequests(
                        allComboSets = comboSets,
                        assembliesInCart = it,
                        assembliesGetter = comboSetManager::assemblies
                    )
                }
        }
        val order = paymentModel.email
        val screeningTime = paymentModel.payerName
        val cinemaUserAgreement = paymentModel.phone
        // The phone string's bytes as Base64 without line breaks, for example "ab" becomes "YWI=";
        // a null phone gives null.
        val userAgreement =
            cinemaUserAgreement?.toByteArray()?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
        val udid = udidRetriever.getDeviceId()
        // A subsale that is reserved goes to postHallSalePayment with the bar model keys and no
        // goods items. An unreserved subsale goes to postSubsalePayment with the sale id and
        // token. Otherwise postPayment sends seats, combos and card data. Each !! throws if its
        // value is absent, so the pipeline must have filled the fields its branch needs.
        val action =
            if (isSubsale) {
                val email = goodsModel.saleId
                if (goodsModel.reserved)
                    service
                        .postHallSalePayment(
                            barModel.primary!!,
                            barModel.secondary!!,
                            PaymentSubsaleRequest(
                                emptyList(),
                                assemblies,
                                order,
                                udid,
                                screeningTime,
                                userAgreement
                            )
                        )
                else
                    service
                        .postSubsalePayment(
                            email!!,
                            goodsModel.saleToken!!,
                            PaymentSubsaleRequest(
                                tickets,
                                assemblies,
                                order,
                                udid,
                                screeningTime,
                                userAgreement
                            )
                        )
            } else {
                // A card request is built only when an order id exists.
                val cardRequest = paymentModel.orderId?.let {
                    CardRequest(it, paymentModel.returnUrl)
                }
                // Card preferences are sent only for a positive amount, so an amount of 0 gives
                // null.
                val cardPreferences =
                    paymentModel.amount.takeIf { it > 0 }?.let {
                        CardPreferences(it)
                    }
                // When paymentSystem is null, only the acquiring title is set and the four name
                // and phone fields are null.
                val acquiring = Acquiring(
                    paymentModel.acquiringTitle,
                    paymentModel.paymentSystem?.firstName,
                    paymentModel.paymentSystem?.middleName,
                    paymentModel.paymentSystem?.lastName,
                    paymentModel.paymentSystem?.phone
                )
                service.postPayment(
                    PaymentRequest(
                        goodsStage.seancePresenterModel!!.seanceId.id,
                        goodsModel.seats,
                        tickets,
                        assemblies,
                        combos.value,
                        order,
                        udid,
                        screeningTime,
                        userAgreement,
                        cardRequest,
                        cardPreferences,
                        acquiring
                    )
                )
            }
        // Registered with addSubscription, so the request belongs to the presenter's
        // subscriptions.
        addSubscription(action.subscribe(PaymentSuccessHandler(), PaymentFailureHandler()))
    }

    override fun attachView(view: PaymentView) {
        val paymentViewState = viewState as PaymentViewState
        // Read before super.attachView so it reflects the view state as it stood before this view
        // was attached.
        val isRestored = paymentViewState.hasPendingCommands(view)
        super.attachView(view)
        if (isRestored)
            paymentViewState.getTimerDuration()?.let { startCountdown(it) }
    }

    override fun detachView(view: PaymentView) {
        super.detachView(view)
        stopCountdown()
    }

    /**
     * Ticks at once and then every second on the main thread, skipping ticks while the view state
     * is being restored. With the deadline 90 000 ms away, the first tick shows 1m30s. After the
     * deadline passes, the negative duration shows the timeout, stops the timer and cancels the
     * sale. A duration of exactly zero is not negative and is shown as 0.
     */
    fun startCountdown(endTimeMillis: Long) {
        timerSubscription =
            Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { !isInRestoreState(viewState) }
                .subscribe {
                    val duration = Duration.ofMillis(endTimeMillis - System.currentTimeMillis())
                    if (duration.isNegative) {
                        viewState.displayTimeout()
                        stopCountdown()
                        cancelPayment()
                    } else
                        viewState.updateTimer(duration)
                }
    }

    fun stopCountdown() {
        removeSubscription(timerSubscription)
        // Clearing the field marks that no countdown is running.
        timerSubscription = null
    }

    /**
     * Gives the sale up (leaving the page or its time over); a sale not yet created is left alone.
     * The request is not one of the presenter's subscriptions: it must outlive the page.
     */
    fun cancelPayment() {
        sale?.let { service.cancelPayment(it.id, it.token).subscribe({ }, PaymentCancelErrorHandler()) }
        // Logged even when no sale exists yet.
        logCancel()
    }

    /**
     * Tracked only when a payment method is set; invoiceId is passed through unchanged, null
     * included.
     */
    fun logSuccess(invoiceId: String?) {
        presenterLink
            .paymentPresenterModel
            .paymentMethod
            ?.let { analytics.trackPayResult(it, AnalyticsEvents.PayResult.SUCCESS, invoiceId) }
    }

    /**
     * Like logSuccess, but reports CANCELED with no invoice id.
     */
    fun logCancel() {
        presenterLink
            .paymentPresenterModel
            .paymentMethod
            ?.let { analytics.trackPayResult(it, AnalyticsEvents.PayResult.CANCELED, null) }
    }

    private inner class PaymentSuccessHandler : Action1<PaymentResponse> {
        override fun call(response: PaymentResponse) {
            // The sale is kept after the URL is shown, for cancelPayment.
            val (redirectUri, sale) = response
            val uri = redirectUri.tryParseUri()
            // The deadline is absolute, for example a current time of 1 000 000 ms gives 1 900 000
            // ms, so a restored view can work out the time left.
            viewState.startTimer(System.currentTimeMillis() + TIMEOUT_MILLIS)
            viewState.showUrl(sale, uri)
            this@PaymentPresenter.sale = sale
            // The SBP status socket of this sale tells when a fast payment is deposited.
            sbpSubscription = sbpWebSocket.getSubject().subject.subscribe(SbpStatusHandler()).also { addSubscription(it) }
            // The sale id and token go in the query string. The socket client itself is passed as
            // the OkHttp listener, so its callbacks receive this socket's messages.
            sbpWebSocket.webSocket = sbpWebSocket.client.newWebSocket(
                Request.Builder().url("${sbpWebSocket.endpoint}?sale_id=${sale.id}&token=${sale.token}").build(), sbpWebSocket
            )
        }
    }

    private inner class PaymentFailureHandler : Action1<Throwable> {
        override fun call(error: Throwable) {
            // Shows the error screen and also passes the mapped error to the view.
            showErrorScreen(error)
            viewState.notifyError(handleError(error))
        }
    }

    private inner class PaymentCancelErrorHandler : Action1<Throwable> {
        override fun call(error: Throwable) {
            // The error is reported with the CANCEL_PAYMENT user action; the view is told that
            // cancelling failed.
            handleError(error, AnalyticsEvents.UserAction.CANCEL_PAYMENT)
            viewState.notifyCancelError(handleError(error))
        }
    }

    private inner class PaymentErrorHandler : Action1<Throwable> {
        override fun call(error: Throwable) {
            viewState.showError(error)
        }
    }

    private inner class SbpStatusHandler : Action1<SpbWebSocketEvent> {
        override fun call(event: SpbWebSocketEvent) {
            // Only "deposited" is handled and every other status is ignored. A deposited event
            // without a redirect URL leaves the page and socket as they are.
            when (event.status) {
                "deposited" -> {
                    event.redirectUrl?.let {
                        viewState.finishPayment(it)
                        sbpWebSocket.close()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * 15 minutes, which is 900 000 ms.
         */
        private val TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(15)
    }
}
