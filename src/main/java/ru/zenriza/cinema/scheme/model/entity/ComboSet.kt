package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Модель комбо-набора.
 * @property id - Уникальный идентификатор.
 * @property title - Название.
 * @property image - Изображение.
 * @property price - Цена.
 * @property groups - Список групп модификаторов.
 * @property categoryId - Ид категории.
 */
@Keep
data class ComboSet(
        val id: String,
        val title: String,
        val image: String?,
        val price: Long?,
        @SerializedName("schemes") val groups: List<ComboSetModifierGroup>,
        @SerializedName("category_id") val categoryId: String? = null
)
