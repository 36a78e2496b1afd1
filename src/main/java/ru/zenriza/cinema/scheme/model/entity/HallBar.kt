/*
 * Groups a hall's bar items with its categories, banners and a nullable restaurant URL.
 */
package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HallBar(
        val bar: HallBarItems,
        @SerializedName("iiko_url") val restaurantUrl: String?,
        val categories: List<BarCategory>,
        val banners: List<BarBanner>
)
