/*
 * Request body for a sale-start subscription; Gson writes releaseId under the key release_id.
 */
package ru.zenriza.cinema.release.card.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubscribeReleaseSaleStartParams(
  val udid: String,
  @SerializedName("release_id") val releaseId: Int
)
