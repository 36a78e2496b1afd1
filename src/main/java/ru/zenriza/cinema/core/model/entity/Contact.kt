/*
 * Groups a cinema's contact data, deserialized from JSON: phones, addresses and social links, a
 * flag for an about section, and an optional image URL.
 */
package ru.zenriza.cinema.core.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.zenriza.cinema.shared.model.entity.SocialInfo

@Keep
data class Contact(
    @SerializedName(value = "cinema_id") val cinemaId: Int,
    val phones: List<Phone>,
    val addresses: List<Address>,
    val socials: List<SocialInfo>,
    @SerializedName(value = "is_about_exist") val isAboutExist: Boolean,
    @SerializedName(value = "img_url") val cinemaImgUrl: String?
)
