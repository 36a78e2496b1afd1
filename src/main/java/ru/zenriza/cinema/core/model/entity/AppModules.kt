/*
 * Module switches; the JSON key account_enabled maps to accountEnabled.
 */
package ru.zenriza.cinema.core.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppModules(
    @SerializedName("account_enabled") val accountEnabled: Boolean
)
