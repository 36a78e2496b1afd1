package ru.zenriza.cinema.common.googlepay

import android.app.Activity
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONObject

/** Receives the Google Pay result: the payer's e-mail and the payment token, or an error. */
interface GooglePayCallback {
    fun onPaymentDataReceived(data: GooglePayResult)

    fun showGooglePayError()
}

data class GooglePayResult(val email: String, val token: String?)

fun Activity.createDefaultPaymentsClient(): PaymentsClient =
    Wallet.getPaymentsClient(
        this,
        Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build()
    )

/** Asks whether the user can pay with a card through Google Pay; a failed check counts as not ready. */
fun PaymentsClient.isReadyToPayAsync(callback: (Boolean) -> Unit) {
    val request = PaymentsUtil.baseRequest()
        .put("allowedPaymentMethods", JSONArray().put(PaymentsUtil.baseCardPaymentMethod()))
    isReadyToPay(IsReadyToPayRequest.fromJson(request.toString()))
        .addOnCompleteListener { task -> callback(task.isSuccessful && task.result == true) }
}

/** Google Pay API request pieces (API version 2, cards only). */
object PaymentsUtil {
    fun baseRequest(): JSONObject = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    fun baseCardPaymentMethod(): JSONObject = JSONObject()
        .put("type", "CARD")
        .put(
            "parameters", JSONObject()
                .put("allowedAuthMethods", JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                .put("allowedCardNetworks", JSONArray().put("MASTERCARD").put("VISA"))
        )

    fun tokenizationSpecification(gateway: String, gatewayMerchantId: String): JSONObject = JSONObject()
        .put("type", "PAYMENT_GATEWAY")
        .put("parameters", JSONObject().put("gateway", gateway).put("gatewayMerchantId", gatewayMerchantId))

    /** [price] in kopecks. */
    fun transactionInfo(price: Long, currencyCode: String): JSONObject = JSONObject()
        .put("totalPrice", "%d.%02d".format(price / 100, price % 100))
        .put("totalPriceStatus", "FINAL")
        .put("currencyCode", currencyCode)
}
