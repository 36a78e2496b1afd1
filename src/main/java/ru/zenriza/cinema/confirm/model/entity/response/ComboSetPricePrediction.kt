/*
 * Holds one combo set's price result, with its modifier groups read from the JSON key "schemes".
 */
package ru.zenriza.cinema.confirm.model.entity.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ComboSetPricePrediction(
    val id: String,
    val title: String,
    @SerializedName("schemes")
    val modifierGroups: List<ModifierGroup>?,
    @SerializedName("preliminary_price")
    val preliminaryPrice: Long = 0L,
    @SerializedName("final_price")
    val finalPrice: Long = 0L,
    val bonus: Long? = 0L
)
