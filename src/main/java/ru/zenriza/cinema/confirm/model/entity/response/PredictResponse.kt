/*
 * Top-level prediction reply that joins card, payment methods, sale variations and sale
 * properties; only card and sale properties may be null.
 */
package ru.zenriza.cinema.confirm.model.entity.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PredictResponse(
    val card: DiscountCardInfo?,
    val methods: Method,
    val variations: List<SaleVariation>,
    @SerializedName("sale_properties")
    val saleProperties: SaleProperties?
)
