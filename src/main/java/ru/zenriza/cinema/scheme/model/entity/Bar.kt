package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Модель бара.
 * @property items - Позиции бара.
 * @property comboSets - Комбо-наборы бара.
 * @property categories - Категории позиций бара.
 * @property banners - Баннеры бара.
 */
@Keep
data class Bar(
        val items: List<StoreItem>,
        @SerializedName("tech_cards") val comboSets: List<ComboSet>?,
        val categories: List<BarCategory>,
        val banners: List<BarBanner>
)
