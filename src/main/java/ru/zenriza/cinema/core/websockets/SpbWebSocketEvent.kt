/*
 * Message payload parsed by Gson; redirectUrl comes from the JSON key redirect_url.
 */
package ru.zenriza.cinema.core.websockets

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SpbWebSocketEvent(
    val status: String,
    @SerializedName("redirect_url") val redirectUrl: String?
)
