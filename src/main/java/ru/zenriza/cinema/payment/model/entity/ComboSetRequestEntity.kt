/*
 * One combo set in a payment request; Gson writes its modifier groups under the key schemes.
 */
package ru.zenriza.cinema.payment.model.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ComboSetRequestEntity(
    val id: String,
    @SerializedName("schemes") val modifierGroups: List<ModifierGroupRequestEntity>
)
