/*
 * Response part telling whether the user may change the bonus amount to spend.
 */
package ru.zenriza.cinema.confirm.model.entity.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SaleProperties(
    @SerializedName("is_user_can_change_bonus_amount") val isUserCanChangeBonusAmount: Boolean
)
