package ru.zenriza.cinema.menu.main.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A node of the page tree; subPages is null or empty for a leaf.
 */
@Keep
data class PagesResponse(val id: Long, val title: String, @SerializedName("sub_pages") val subPages: List<PagesResponse>?)
