/*
 * Gson model that maps cinema_id to cinemaId alongside the about text, with @Keep protecting it
 * from shrinking.
 */
package ru.zenriza.cinema.repertory.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CinemaAbout (
        @SerializedName("cinema_id")
        val cinemaId: Int,

        val about: String
)
