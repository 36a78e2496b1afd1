/*
 * Drives the phone-code screen. On first attach it posts the phone number, shows a code input
 * sized to the returned code length, and gives the view a resend deadline. The view state stores
 * that deadline, so startResendTimer can run a once-per-second countdown until the resend action
 * appears. Detaching cancels the timer and any request in flight, and remembers whether to repeat
 * that request on the next attach. Nested handlers report the outcome of confirm and resend calls
 * through the presenter.
 */
package ru.zenriza.cinema.code.presentation

import java.util.concurrent.TimeUnit

import kotlin.math.sign

import moxy.InjectViewState

import ru.zenriza.cinema.g.strategy.BasePresenter
import ru.zenriza.cinema.code.model.CodeService
import ru.zenriza.cinema.code.model.entity.CodeTokenRequest
import ru.zenriza.cinema.core.model.AccountStore
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.DeviceIdSource
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler

import rx.Observable
import rx.Subscription
import rx.functions.Action1

@InjectViewState(CodeViewState::class)
class CodePresenter(private val presenterModel: CodePresenterModel)
    : BasePresenter<CodeView>(), ErrorHandlingPresenter {

    lateinit var service: CodeService
    lateinit var accountStore: AccountStore
    override lateinit var errorHandler: ErrorHandler

    lateinit var deviceIdSource: DeviceIdSource
    override lateinit var analytics: AnalyticsEvents

    private var requestSubscription: Subscription? = null
    private var timerSubscription: Subscription? = null
    var resendSubscription: Subscription? = null
    /**
     * Set on detach only if the code request was still running, so the next attach repeats it
     * once.
     */
    private var restartRequest = false

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.AUTH

    override fun isAttached(): Boolean = true

    override fun onFirstViewAttach() = requestCode()

    fun requestCode() {
        viewState.showStateLoading()

        val sub = service.postPhone(CodeTokenRequest(presenterModel.phone))
                .subscribe({ (token, code) ->
                    viewState.showCodeInput(CodeContentViewModel(token, code.length))
                    notifyCodeSent(token, code.resendTimeout)
                }, {
                    handleError(it, AnalyticsEvents.UserAction.REQUEST_SEND_CODE)
                    viewState.showError(mapError(it))
                })

        requestSubscription = sub
        addSubscription(sub)
    }

    private fun notifyCodeSent(token: String, resendTimeout: Long) {
        // The deadline is an absolute clock time, so a 60-second timeout becomes now plus 60000
        // ms, and a restored countdown continues from it instead of starting over.
        val resendTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(resendTimeout)
        viewState.startResendTimer(token, resendTime)
    }

    fun startResendTimer(token: String, resendTime: Long) {
        // Ticks at once and then every second, and each tick recomputes the remaining time from
        // the clock rather than counting ticks.
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe {
                    val remainingInMillis = resendTime - System.currentTimeMillis()
                    // round to the nearest whole second
                    val remainingInSeconds = (remainingInMillis + remainingInMillis.sign * 500) / 1000
                    val timeInMillis = remainingInSeconds * 1000

                    // When the rounded value reaches zero, the resend action replaces the
                    // countdown and the interval subscription is dropped.
                    if (timeInMillis <= 0) {
                        viewState.showResendAction(token)
                        cancelTimer()
                    } else {
                        viewState.showResendTimer(timeInMillis / 1000)
                    }
                }
    }

    override fun attachView(view: CodeView) {
        val state = viewState as CodeViewState
        val restore = state.shouldRestore(view)
        super.attachView(view)

        if (restartRequest) {
            restartRequest = false
            requestCode()
        }

        // Replays the stored (token, resendTime) pair only when the state reports this view needs
        // restoring, so the countdown resumes toward the original deadline.
        if (restore) {
            state.pendingRequest()
                    ?.let { (token, resendTime) -> startResendTimer(token, resendTime) }
        }
    }

    override fun detachView(view: CodeView) {
        super.detachView(view)
        cancelTimer()
        // A request that is still subscribed is marked for restart, while a finished one is not. A
        // null subscription also gives false, because null == false is false.
        restartRequest = requestSubscription?.isUnsubscribed == false
        cancelRequest()
    }

    private fun cancelTimer() {
        removeSubscription(timerSubscription)
        timerSubscription = null
    }

    private fun cancelRequest() {
        removeSubscription(requestSubscription)
        // Clearing the field makes the next detach see no pending request, so it is not restarted.
        requestSubscription = null
    }

    /**
     * Logs the phone as the user identifier and shows success. Because it cancels the request, a
     * later detach will not schedule a restart.
     */
    internal class ConfirmSuccessHandler(private val presenter: CodePresenter) : Action1<Any?> {
        override fun call(result: Any?) {
            val id = presenter.presenterModel.phone
            presenter.analytics.logEventWithValue(AnalyticsEvents.UserIdentifier.PHONE.value, id)

            presenter.viewState.showSuccess()
            presenter.cancelTimer()
            presenter.cancelRequest()
        }
    }

    /**
     * Uses the same error path as requestCode, tagged with the confirmation action for analytics.
     */
    internal class ConfirmErrorHandler(private val presenter: CodePresenter) : Action1<Throwable> {
        override fun call(e: Throwable) {
            presenter.handleError(e, AnalyticsEvents.UserAction.REQUEST_CONFIRMATION_CODE)
            presenter.viewState.showError(presenter.mapError(e))
        }
    }

    /**
     * Uses the same error path, tagged with the resend action for analytics.
     */
    internal class ResendErrorHandler(private val presenter: CodePresenter) : Action1<Throwable> {
        override fun call(e: Throwable) {
            presenter.handleError(e, AnalyticsEvents.UserAction.REQUEST_RESEND_CODE)
            presenter.viewState.showError(presenter.mapError(e))
        }
    }
}
