/*
 * Body of the sale-creation call: the seance, seats, goods, bar items and combo sets (sent as
 * tech_cards), plus email and payment details. Gson skips null fields by default, so a missing
 * udid, discount mode, Google Pay token, card or card preferences is simply absent from the JSON.
 */
package ru.zenriza.cinema.payment.model.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import ru.zenriza.cinema.confirm.model.entity.request.CardPreferences
import ru.zenriza.cinema.confirm.model.entity.request.CardRequest

/**
 * card and cardPreferences default to null, so callers may omit them; acquiring is always
 * required.
 */
@Keep
data class PaymentRequest(
    @SerializedName("seance_id") val seanceId: String,
    val seats: List<Seat>,
    val goods: List<PaymentCartItem>,
    @SerializedName("bar_items") val bar: List<PaymentCartItem>,
    @SerializedName("tech_cards") val comboSets: List<ComboSetRequestEntity>,
    val email: String,
    val udid: String?,
    @SerializedName("discount_mode") val discountMode: String?,
    @SerializedName("google_pay_token") val googlePayToken: String?,
    val card: CardRequest? = null,
    @SerializedName("card_preferences") val cardPreferences: CardPreferences? = null,
    val acquiring: Acquiring,
)
