package ru.zenriza.cinema.code.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * length is the number of digits in the code, resendTimeout the seconds until a resend.
 */
@Keep
data class CodeResponse(val length: Int, @SerializedName("resend_timeout") val resendTimeout: Long)
