/*
 * JSON body of the subscribe call; @Keep and SerializedName preserve field names under shrinking.
 */
package ru.zenriza.cinema.firebase.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PushSubscribeRequest(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("push_token") val pushToken: String
)
