/*
 * Gson model of acquiring details in a payment request: a required title plus nullable name parts
 * and a phone number, all under snake_case keys.
 */
package ru.zenriza.cinema.payment.model.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Acquiring(
    val title: String,
    @SerializedName("first_name")
    val firstMame: String?,
    @SerializedName("middle_name")
    val middleName: String?,
    @SerializedName("last_name")
    val lastName: String?,
    @SerializedName("phone_number")
    val phoneNumber: String?,
)
