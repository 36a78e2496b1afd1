package ru.zenriza.cinema.confirm.model.entity.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.zenriza.cinema.payment.model.entity.ComboSetRequestEntity
import ru.zenriza.cinema.payment.model.entity.PaymentCartItem
import ru.zenriza.cinema.payment.model.entity.Seat

/** Same JSON names as the sale request (PaymentRequest). */
@Keep
data class SalePredictRequest(
    @SerializedName("seance_id") val seanceId: String,
    val seats: List<Seat>,
    val goods: List<PaymentCartItem>,
    @SerializedName("bar_items") val bar: List<PaymentCartItem>,
    @SerializedName("tech_cards") val comboSets: List<ComboSetRequestEntity>,
    val card: CardRequest?,
    @SerializedName("card_preferences") val cardPreferences: CardPreferences?
)

@Keep
data class SubsalePredictRequest(
    val goods: List<PaymentCartItem>,
    @SerializedName("bar_items") val bar: List<PaymentCartItem>
)

@Keep
data class HallSalePredictRequest(@SerializedName("bar_items") val bar: List<PaymentCartItem>)

/** A bonus card and its PIN, when the card needs one. */
@Keep
data class CardRequest(val number: String, val pin: String?)

/** The bonus amount the user chose to spend. */
@Keep
data class CardPreferences(val amount: Int)
