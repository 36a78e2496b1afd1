/*
 * Runs the payment screen: onCreate reads the arguments and, once super.onCreate has bound the
 * presenter, hands it services from the pipeline component. The presenter answers through
 * PaymentView: showUrl loads the acquiring page in a web view whose client watches for the return
 * path, finishPayment stops the countdown and opens the progress dialog, and errors swap in an
 * error state whose action exits. The finished flag keeps onDestroy from cancelling a completed
 * sale.
 */
package ru.zenriza.cinema.payment.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import moxy.MvpAppCompatFragment
import org.threeten.bp.Duration
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.core.util.showSnackbar
import ru.zenriza.cinema.error.d.NetworkError
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.payment.PaymentResources
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.payment.pipeline.di.PaymentStateModule
import ru.zenriza.cinema.payment.pipeline.di.PipelineHost
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentPresenterLink
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentViewLink
import ru.zenriza.cinema.payment_progress.presentation.PaymentProgressDialog
import ru.zenriza.cinema.payment_progress.presentation.PaymentProgressPresenterModel
import ru.zenriza.cinema.shared.model.entity.Sale
import ru.zenriza.cinema.widget.state.StateView

/**
 * The acquiring page of the sale in a web view, with the time left to pay. The payment ends when
 * the page returns to the shop (or the SBP socket reports the deposit); leaving earlier, or running
 * out of time, gives the sale up.
 */
class PaymentFragment : MvpAppCompatFragment(), PaymentView, ErrorStateRenderer<Unit> {

    /**
     * Set by the Moxy binder inside super.onCreate; reading it earlier throws.
     */
    lateinit var presenter: PaymentPresenter

    private lateinit var viewLink: PaymentViewLink

    private lateinit var presenterLink: PaymentPresenterLink

    private var isSubsale = false

    /**
     * Null until showUrl runs; finishPayment then skips the progress dialog.
     */
    private var sale: Sale? = null

    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // presenterLink and viewLink must be present, or the !! throws.
        requireArguments().let {
            isSubsale = it.getBoolean("isSubsale")
            viewLink = it.getParcelable("viewLink")!!
            presenterLink = it.getParcelable("presenterLink")!!
        }
        // Moxy binds the presenter here, so the assignments below must follow this call.
        super.onCreate(savedInstanceState)
        val pipeline = (requireActivity() as PipelineHost).pipeline()
        presenter.presenterLink = presenterLink
        presenter.service = PaymentStateModule.providePaymentService(pipeline.retrofit())
        presenter.udidRetriever = pipeline.deviceIdSource()
        presenter.analytics = pipeline.analytics()
        presenter.goodsStore = pipeline.goodsStore()
        presenter.comboSetManager = pipeline.comboSetManager()
        presenter.cartManager = pipeline.cartManager()
        presenter.errorHandler = pipeline.errorHandler()
        presenter.sbpWebSocket = pipeline.webSocketClient()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).setup(PaymentResources.PaymentStrings.payment_toolbar, R.drawable.arrow_close) { leave() }
        // Shows loading only when no state is set yet, so an existing state is not overwritten.
        if (stateView().state == StateView.State.NONE) stateView().showLoading()
    }

    /**
     * isRemoving or isFinishing tells a real exit from a configuration change, where the screen is
     * rebuilt and the sale must live on.
     */
    override fun onDestroy() {
        // Leaving the page (back, close, the activity finishing) gives an unfinished sale up.
        if (!finished && (isRemoving || requireActivity().isFinishing)) presenter.cancelPayment()
        super.onDestroy()
    }

    /**
     * Looked up anew on each call; requireView throws when there is no view.
     */
    override fun stateView(): StateView = requireView().findViewById(R.id.state_container)

    private fun leave() {
        (requireActivity() as RouterProvider).getRouter().exit()
    }

    override fun startTimer(duration: Long) {
        presenter.startCountdown(duration)
    }

    /**
     * Whole minutes, then leftover seconds: 125 seconds shows as 2 and 5. With no view the update
     * is skipped.
     */
    override fun updateTimer(currentDuration: Duration) {
        view?.findViewById<TextView>(R.id.payment_timer)?.text =
            getString(R.string.payment_timer, currentDuration.toMinutes(), currentDuration.seconds % 60)
    }

    override fun displayTimeout() {
        showErrorWithActionTitle(NetworkError, R.string.error_action_return) { leave() }
    }

    // The SBP socket calls from another thread: view work goes to the UI thread.
    override fun finishPayment(url: String) = runOnUiThread {
        // Marked first, so any later destroy never cancels this sale.
        finished = true
        presenter.stopCountdown()
        // Logged even with no sale yet, with a null id.
        presenter.logSuccess(sale?.id)
        val sale = sale ?: return@runOnUiThread
        PaymentProgressDialog.newInstance(PaymentProgressPresenterModel(sale.id, sale.token, presenterLink.paymentPresenterModel.email))
            .safeShow(childFragmentManager, "payment_progress")
    }

    // The sale comes back on a network thread; the web view is made on the UI thread.
    override fun showUrl(sale: Sale, url: String) = runOnUiThread {
        // Kept for finishPayment, which needs its id and token.
        this.sale = sale
        (stateView().showContent() as WebView).apply {
            settings.javaScriptEnabled = true
            // Set before loadUrl so the first navigation is already watched.
            webViewClient = ReturnWatcher()
            loadUrl(url)
        }
    }

    override fun notifyError(error: Any?) = runOnUiThread {
        showErrorWithActionTitle(error, R.string.error_action_return) { leave() }
    }

    /**
     * A failed cancel only shows a snackbar, and nothing once the view is gone or ErrorContent
     * returns null.
     */
    override fun notifyCancelError(error: Any?) = runOnUiThread {
        ErrorContent.fromError(error)?.let { view?.showSnackbar(it.title) }
    }

    override fun showLoading() {
        stateView().showLoading()
    }

    override fun showEmpty() {
        stateView().showEmpty()
    }

    override fun showContent(content: Unit) {
        stateView().showContent()
    }

    override fun showError(error: Any?) {
        showErrorWithActionTitle(error, R.string.error_action_return) { leave() }
    }

    /** The acquiring page goes back to the shop's return address when the payment is over. */
    private inner class ReturnWatcher : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Other URLs return false and load normally; a URL with the return path anywhere in it
            // is kept from loading and ends the payment.
            if (!url.contains(RETURN_PATH)) return false
            finishPayment(url)
            return true
        }
    }

    companion object {
        /**
         * Matched with contains, so it also fires when this text sits in a query string.
         */
        const val RETURN_PATH = "/payment/return"
    }
}
