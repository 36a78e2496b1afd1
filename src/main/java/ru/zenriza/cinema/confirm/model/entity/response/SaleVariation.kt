/*
 * Holds one pricing variant parsed by Gson from a response. It carries priced tickets, goods, bar
 * items and optional combo sets with a total, tagged by a mode string.
 */
package ru.zenriza.cinema.confirm.model.entity.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SaleVariation(
    val mode: String,
    val tickets: List<TicketPricePrediction>,
    val goods: List<GoodsItemPricePrediction>,
    @SerializedName("bar_items") val barItems: List<GoodsItemPricePrediction>,
    @SerializedName("tech_cards") val comboSets: List<ComboSetPricePrediction>?,
    val total: PricePrediction,
    val methods: List<String>
) {
    companion object {
        private var MODE_WITHOUT_CARD = "without_card"
        private var MODE_DISCOUNT = "discount"
        private var MODE_BONUS = "bonus"
    }

    /**
     * Matching is exact and case-sensitive, so an unknown mode makes all three checks false.
     */
    fun modeWithoutCard(): Boolean = mode == MODE_WITHOUT_CARD
    fun modeDiscount(): Boolean = mode == MODE_DISCOUNT
    fun modeBonus(): Boolean = mode == MODE_BONUS
}
