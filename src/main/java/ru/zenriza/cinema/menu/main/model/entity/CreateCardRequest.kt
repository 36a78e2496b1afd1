/*
 * Card request body; it serializes as {"cinema_group_id": ...} for the chosen group.
 */
package ru.zenriza.cinema.menu.main.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateCardRequest(@SerializedName("cinema_group_id") val cinemaGroupId: String)
