/*
 * Click handler for the Google Pay button, created by ButtonStateBinder with the merchant id found
 * for the selected method; it reads the payments client and host activity from the binder's
 * fragment and the amount from its view model.
 */
package ru.zenriza.cinema.confirm.presentation

import android.app.Activity
import android.view.View
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentDataRequest
import org.json.JSONArray
import org.json.JSONObject
import ru.zenriza.cinema.common.googlepay.PaymentsUtil

/**
 * Builds a Google Pay payment request for one card method and passes the resulting task, with the
 * host activity, to AutoResolveHelper.resolveTask.
 */
internal class GooglePayClickListener(
    private val buttonStateBinder: ButtonStateBinder,
    private val merchantId: String?,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Without a merchant id the click is ignored.
        val merchantId = merchantId ?: return

        val paymentsClient = buttonStateBinder.fragment.paymentsClient
        val activity: Activity = buttonStateBinder.fragment.activity!!
        AutoResolveHelper.resolveTask(
            paymentsClient.loadPaymentData(
                PaymentDataRequest.fromJson(
                    PaymentsUtil.baseRequest().apply {
                        put(
                            "allowedPaymentMethods",
                            JSONArray().put(
                                PaymentsUtil.baseCardPaymentMethod().apply {
                                    put(
                                        "tokenizationSpecification",
                                        PaymentsUtil.tokenizationSpecification(
                                            "sberbank",
                                            merchantId
                                        )
                                    )
                                }
                            )
                        )
                        put(
                            "transactionInfo",
                            PaymentsUtil.transactionInfo(
                                buttonStateBinder.viewModel!!.pricingInfo.finalTotalPrice,
                                "RUB"
                            )
                        )
                        put("merchantInfo", JSONObject())
                        put("emailRequired", true)
                    }.toString()
                )
            ),
            activity,
            LOAD_PAYMENT_DATA_REQUEST_CODE
        )
    }

    private companion object {
        /**
         * The activity receives the payment result in onActivityResult under this request code, so
         * the handler there must match this value.
         */
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991
    }
}
