/*
 * Gson model of the account answer, nesting the holder and each card with its cinema group,
 * discount, balance and prompts.
 */
package ru.zenriza.cinema.menu.main.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The account: holder (birthday as yyyy-MM-dd), phone and bonus cards.
 */
@Keep
data class AccountResponse(val holder: Holder, val phone: String, val cards: List<Card>) {

    @Keep
    data class Holder(
        @SerializedName("first_name") val firstName: String?,
        val birthday: String?,
        @SerializedName("last_name") val lastName: String?,
        val email: String?
    )

    /**
     * number may be null, but cinemaGroup, discountPercent, balance and prompts are declared
     * non-null.
     */
    @Keep
    data class Card(
        val number: String?,
        @SerializedName("cinema_group") val cinemaGroup: CardCinemaGroupResponse,
        @SerializedName("discount_percent") val discountPercent: Int,
        val balance: Long,
        val prompts: List<Prompt>
    )

    @Keep
    data class Prompt(val title: String?, val subtitle: String?, val description: String?)
}
