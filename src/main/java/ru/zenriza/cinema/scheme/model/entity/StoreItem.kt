/*
 * Gson-mapped good with a Long price and nullable description, image and category; "is_specific"
 * maps to specific.
 */
package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StoreItem(
    val id: String,
    val title: String,
    val description: String?,
    val image: String?,
    val price: Long,
    @SerializedName("is_specific") val specific: Boolean,
    @SerializedName("category_id") val categoryId: String? = null
)
