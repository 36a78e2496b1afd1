package ru.zenriza.cinema.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A photo of the hall, opened full screen from the scheme. */
@Keep
data class HallPhoto(@SerializedName("url") val photoUrl: String)
