package ru.zenriza.cinema.payment.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.zenriza.cinema.shared.model.entity.Sale

/** The created sale and the acquiring page that pays for it. */
@Keep
data class PaymentResponse(
    @SerializedName("redirect_url") val redirectUrl: String,
    val sale: Sale
)
