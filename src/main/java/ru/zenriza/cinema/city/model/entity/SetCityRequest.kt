/*
 * JSON body of the POST to v2/device/city.
 */
package ru.zenriza.cinema.city.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * It pairs the device id with the chosen city under the server's snake_case keys.
 */
@Keep
data class SetCityRequest(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("city_id") val cityId: Long
)
